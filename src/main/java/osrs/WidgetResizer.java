package osrs;

// Sets a widget's size from its size mode and the size of its container.
public final class WidgetResizer {
	// Mode 0 keeps the raw size, 1 is the container's less the raw size, 2 the raw size in
	// 16384ths of the container's.
	static void resize(Widget widget, int containerWidth, int containerHeight, boolean resized) {
		widget.width = size(widget.widthMode, widget.rawWidth, containerWidth);
		// Only the height is written through a multiplier into its stored form.
		widget.height = size(widget.heightMode, widget.rawHeight, containerHeight) * 2037764145;
	}

	static int size(int mode, int raw, int container) {
		// Any mode other than 1 or 2 acts as mode 0. With container 500: raw 20 gives 480 in mode
		// 1, and raw 8192 gives 250 in mode 2. A raw value larger than the container gives a
		// negative size in mode 1.
		return mode == 1 ? container - raw : mode == 2 ? raw * container >> 14 : raw;
	}
}
