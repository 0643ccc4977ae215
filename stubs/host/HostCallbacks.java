// Stand-in for the host program's callbacks, which the host hands to the client: with no host,
// posted events go nowhere, input events pass unchanged and everything is drawn.
package host;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import net.runelite.api.Renderable;
import net.runelite.api.hooks.Callbacks;

public final class HostCallbacks implements Callbacks
{
	@Override
	public void post(Object event)
	{
	}

	@Override
	public void postDeferred(Object event)
	{
	}

	@Override
	public void drawAboveOverheads()
	{
	}

	@Override
	public MouseEvent mousePressed(MouseEvent event)
	{
		return event;
	}

	@Override
	public MouseEvent mouseReleased(MouseEvent event)
	{
		return event;
	}

	@Override
	public MouseEvent mouseClicked(MouseEvent event)
	{
		return event;
	}

	@Override
	public MouseEvent mouseEntered(MouseEvent event)
	{
		return event;
	}

	@Override
	public MouseEvent mouseExited(MouseEvent event)
	{
		return event;
	}

	@Override
	public MouseEvent mouseDragged(MouseEvent event)
	{
		return event;
	}

	@Override
	public MouseEvent mouseMoved(MouseEvent event)
	{
		return event;
	}

	@Override
	public MouseWheelEvent mouseWheelMoved(MouseWheelEvent event)
	{
		return event;
	}

	@Override
	public boolean draw(Renderable renderable, boolean drawingUI)
	{
		return true;
	}
}
