package osrs;

// The text-input component that keyboard input goes to.
public final class InputFocus
{
	Widget selected;

	void select(Widget component)
	{
		// Passing null clears the focus, so typed keys then go to the key listeners.
		this.selected = component;
	}
}
