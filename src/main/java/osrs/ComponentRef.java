package osrs;

// The ids a targeted script is looked up by.
public class ComponentRef {
	/**
	 * Both are zero until set; together they pick the component.
	 */
	int parentId;
	int childId;
}
