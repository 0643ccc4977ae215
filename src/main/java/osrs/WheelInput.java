package osrs;

// A source of mouse wheel movement.
public interface WheelInput {
	// The wheel notches gathered since the last call.
	int takeWheelDelta();
}
