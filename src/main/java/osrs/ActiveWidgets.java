package osrs;

// The widget that the script ops address when their "active" flag is set.
public final class ActiveWidgets {
	static Widget widget;
}
