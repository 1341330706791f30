package com.syrorio.des.ui.guiwebbase;

import com.syrorio.rt.atlas.AtCommandStateMgr;
import com.syrorio.rt.atlas.AtHelper;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

/**
	Useful in situations where a toolbar or similar component might
	be interfering with the user trying to manipulate the underlying
	screen. This helper class connects an hideable component to any
	Component right after its been laid out. The hidden component is
	usually completely invisible but will pop up again when the
	mouse approaches the only portion of it that's still visible.
**/
public class ToolbarHider implements MouseMotionListener, MouseListener
{
	/** component will be hidden from the left side of the screen */
	public static final int LEFT_SIDE = 1;
	/** component will be hidden from the top side of the screen */
	public static final int TOP_SIDE = 2;

	/** Constructor. */
	public ToolbarHider(Container container, Component toolbar, int side)
	{
		this(container, toolbar, side, false);
	}

	/**
		Constructor.
	*/
	public ToolbarHider(Container container, Component toolbar, int side, boolean hidden)
	{
		m_container = container;
		m_toolbar = toolbar;
		m_side = side;

			// connect to mouse
		m_toolbar.addMouseMotionListener(this);
		m_toolbar.addMouseListener(this);

			// start off as if nothing's happening
		m_state = IDLE;

			// figure out the active position
		getActivePosition();

			// hide now if requested to do so
		if(hidden)
			hide();
	}

	/** Query the hidden status */
	public boolean isHidden()
	{
		return m_hidden;
	}
	
	/** hide the component */
	public void hide()
	{
			// fetch current location
		Rectangle r = m_toolbar.getBounds();

			// record current position, then move off screen
		if( m_side == LEFT_SIDE )
		{
			m_oldPosition = r.x;
			// Leaves HIT_SIZE pixels showing: a toolbar 100 wide moves to x = -94, so its right
			// edge sits at 6.
			r.x = HIT_SIZE - r.width;
		}
		else
		{
			m_oldPosition = r.y;
			// Leaves HIT_SIZE pixels showing: a toolbar 30 high moves to y = -24.
			r.y = HIT_SIZE - r.height;
		}

			// move component to new position
		m_toolbar.setBounds(r);
		m_container.invalidate();
		m_container.validate();

			// the new invisible ugly mess hangs around unless we do this:
		Dimension s = m_container.getSize();
		m_container.repaint(0, 0, s.width, s.height);

			// remember we're hidden now
		m_hidden = true;
	}

	/** show the component */
	public void show()
	{
		// Only the hidden axis is restored; the other coordinate keeps its current value.
		Point p = m_toolbar.getLocation();
		if( m_side == LEFT_SIDE )
		{
			p.x = m_oldPosition;
		}
		else
		{
			p.y = m_oldPosition;
		}

			// move component to new position
		m_toolbar.setLocation(p);
		m_container.invalidate();
		m_container.validate();

			// force redraw
		Dimension s = m_container.getSize();
		m_container.repaint(0, 0, s.width, s.height);

			// remember we're showing now
		m_hidden = false;
	}

	/** toggle hide/show status */
	public void toggle()
	{
		if( m_hidden )
			show();
		else
			hide();
	}

	/** Detect mouse motion */
	public void mouseMoved(MouseEvent e)
	{
			// are we close to mouse?
		boolean freaked = (compareLocation(e) == 0);

			// if close to mouse while in base state, show feedback
		if( m_state == IDLE && freaked )
		{
			AtHelper.setCursor(m_toolbar, pickCursor());
			m_state = SHOWING_CURSOR;
		}

			// if already showing feedback but mouse moved away, hide it
		else if( m_state == SHOWING_CURSOR && !freaked )
		{
			AtHelper.setCursor(m_toolbar, Cursor.DEFAULT_CURSOR);
			m_state = IDLE;
		}
	}

	/** Detect mouse dragging */
	public void mouseDragged(MouseEvent e)
	{
			// hide?
		if( !m_hidden && compareLocation(e) < 0 )
			hide();

			// show?
		else if( m_hidden && compareLocation(e) > 0 )
			show();
	}

	/** Detect mouse press */
	public void mousePressed(MouseEvent e)
	{
		if( e.getSource() != m_toolbar )
			return;

			// if mouse is on top of toolbar border, freak out
		if( compareLocation(e) == 0 )
		{
			// A press becomes a resize only if the cursor feedback is already showing.
			if( m_state == SHOWING_CURSOR )
				m_state = RESIZING;
		}
	}

	/** Detect mouse release */
	public void mouseReleased(MouseEvent e)
	{
			// if we've been doing anything, we're not doing anything anymore
		if( m_state == SHOWING_CURSOR || m_state == RESIZING )
			AtHelper.setCursor(m_toolbar, Cursor.DEFAULT_CURSOR);

		// Every release ends any feedback or resize.
		m_state = IDLE;

			// toolbar might have changed height
		getActivePosition();

			// update command states
		AtCommandStateMgr.update();
	}

	/** Detect mouse entering widget */
	public void mouseEntered(MouseEvent e)
	{
	}

	/** Detect mouse leaving widget */
	public void mouseExited(MouseEvent e)
	{
		if( e.getSource() != m_toolbar )
			return;

			// we're no longer on top of anything, so stop showing feedback
		if( m_state == SHOWING_CURSOR )
		{
			AtHelper.setCursor(m_toolbar, Cursor.DEFAULT_CURSOR);
			m_state = IDLE;
		}
	}

	/** satisfy MouseListener interface */
	public void mouseClicked(MouseEvent e)
	{
	}

	private int pickCursor()
	{
		if( m_side == LEFT_SIDE )
			return Cursor.W_RESIZE_CURSOR;
		else
			return Cursor.N_RESIZE_CURSOR;
	}

	private void getActivePosition()
	{
			// get our bounds
		Rectangle r = m_toolbar.getBounds();

			// calc active position
		if( m_side == LEFT_SIDE )
			m_activePosition = r.x + r.width;
		else
			m_activePosition = r.y + r.height;
	}

	/**
	 * Event coordinates are relative to the toolbar, so the toolbar location is added to get
	 * container coordinates.
	 */
	private int compareLocation(MouseEvent e)
	{
			// get our dimensions
		Point p = m_toolbar.getLocation();
		Dimension d = m_toolbar.getSize();
		// hitSite is 20% of the height, so -1 starts at 80% of the height above the edge: for
		// height 30, that is above m_activePosition - 24.
		double	hitSite = (d.getHeight()/ 10.0) * 2.0;

			// is mouse in hit zone?
		if( m_side == LEFT_SIDE )
		{
			int x = e.getX() + p.x;

				// too far left?
			if( x < (m_activePosition - HIT_SIZE) )
				return -1;

				// inside the hit zone?
			else if( x < m_activePosition )
				return 0;

				// past the edge
			else
				return 1;
		}
		else
		{
			int y = e.getY() + p.y;

				// too far up?
			if( y < (m_activePosition - (int)(d.getHeight()-hitSite)) )
				return -1;

				// inside the hit zone?
			else if( y < m_activePosition && y > (m_activePosition - HIT_SIZE) )
				return 0;

				// anywhere else
			else
				return 1;
		}
	}

	// ---- Hide&Seek constants ----
	private static final int HIT_SIZE = 6;
	private static final int SMALL_SIZE = 6;

	// ---- state constants ----
	private static final int IDLE = 0;						// not doing anything
	private static final int SHOWING_CURSOR = 1;			// showing feedback cursor
	private static final int RESIZING = 2;				// now resizing borders

	// ---- members ----
	private Container m_container;
	private Component m_toolbar;
	private int m_side;
	private int m_state;
	private boolean m_hidden;
	private int m_activePosition,				// x/y location to grab onto!
				m_oldPosition;					// saved while hidden
}
