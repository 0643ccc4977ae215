// Stand-in for the host API type net.runelite.api.hooks.Callbacks: only the members that the client's files use.
package net.runelite.api.hooks;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

public interface Callbacks
{
	void post(Object event);

	void postDeferred(Object event);

	void drawAboveOverheads();

	MouseEvent mousePressed(MouseEvent mouseEvent);

	MouseEvent mouseReleased(MouseEvent mouseEvent);

	MouseEvent mouseClicked(MouseEvent mouseEvent);

	MouseEvent mouseEntered(MouseEvent mouseEvent);

	MouseEvent mouseExited(MouseEvent mouseEvent);

	MouseEvent mouseDragged(MouseEvent mouseEvent);

	MouseEvent mouseMoved(MouseEvent mouseEvent);

	MouseWheelEvent mouseWheelMoved(MouseWheelEvent event);

	boolean draw(net.runelite.api.Renderable renderable, boolean drawingUI);
}
