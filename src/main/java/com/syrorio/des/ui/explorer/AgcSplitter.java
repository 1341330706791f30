/*
 * Lays out up to two child components on either side of a draggable bar, side by side or stacked
 * when vertical. m_ratio holds the first pane's share of the length left after the bar.
 * updateSplit turns that share into pixel lengths and sets both children's bounds, and it runs
 * after changes to the ratio, the orientation, either child or the bounds. On a mouse press over
 * the bar, doMouseEvent starts a drag. moveSplitter clamps the new bar position, and updateWidth
 * derives the ratio back from the pixels. One mouse listener and one motion listener are stored
 * and fed from the same event processing.
 */
package com.syrorio.des.ui.explorer;

import com.syrorio.rt.form.PvBaseContainer;
import com.syrorio.rt.util.Assert;

import java.awt.Component;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

public class AgcSplitter extends PvBaseContainer
{

	/**
	 * The first pane sits left of the bar, or above it when m_vertical is set.
	 */
	protected Component m_left;
	protected Component m_right;
	// These are the dimensions of the border IN THE SMALLEST DIMENSION
	protected int m_borderX;
	protected int m_borderY;
	protected MouseMotionListener m_mmListener = null;
	protected MouseListener m_mListener = null;
	private boolean m_vertical; // is the splitter horizontal/vertical
	private double m_ratio; // ratio occupied by left frame
	/**
	 * The first pane's length along the split axis, which is also where the bar starts. Hit
	 * testing and the drag offset read it.
	 */
	private int m_leftWidth; // cache of left and right
	private int m_rightWidth;
	/**
	 * Distance from the press point to the bar's start, kept so the bar does not jump to the
	 * cursor during a drag.
	 */
	private int m_mouseOffset;
	private boolean m_dragging;
	// This is the width of the in-between splitter
	private int m_splitterWidth;
	/**
	 * Resize cursors are set on enter and exit only while this is true.
	 */
	private boolean m_switchCursors;

	public static final int SPLIT_WAS_MOVED = 1;

	/**
	 * The border and bar width are set before setSplitRatio because that call runs updateSplit,
	 * which reads them. The ratio starts at 0.0, so 0.4 always differs and triggers a layout.
	 */
	public AgcSplitter()
	{
		setBorder( 0, 0 );
		setSplitterWidth( 5 );
		setTransparent( true );
		setSplitRatio( 0.4 );
		enableEvents( MouseEvent.MOUSE_EVENT_MASK | MouseEvent.MOUSE_MOTION_EVENT_MASK );
	}


	public AgcSplitter( String name, int x, int y, int width, int height )
	{
		this();
		// this() sets the defaults before the base init receives the name and bounds.
		super.init( name, x, y, width, height );
	}

	public Component[] getTabOrder()
	{
		// Lists the first pane, then the second, and skips missing ones. The result is null, not
		// an empty array, when neither pane is set.
		Component[] order = null;
		int count = 0;
		if ( m_left != null ) count++;
		if ( m_right != null ) count++;
		if ( count > 0 ) {
			int ix = 0;
			order = new Component[ count ];
			if ( m_left != null )
				order[ ix++ ] = m_left;
			if ( m_right != null )
				order[ ix++ ] = m_right;
		}
		return order;
	}

	/*
	** Set ratio the splitter controls between the extremities of this object.
	*/
	public void setSplitRatio( double ratio )
	{
		// An equal ratio returns early without a new layout.
		Assert.isTrue( ratio >= 0 && ratio <= 1, "Bad splitter ratio" );
		if ( m_ratio == ratio ) return;
		m_ratio = ratio;
		updateSplit();
	}


	public double getSplitRatio()
	{
		return m_ratio;
	}


	public void setVertical( boolean vertical )
	{
		m_vertical = vertical;
		// Unlike the ratio setter, this always lays the children out again.
		updateSplit();
	}


	public boolean getVertical()
	{
		return m_vertical;
	}


	public void setSplitterWidth( int width )
	{
		// Nothing is laid out again here; the new width takes effect on the next updateSplit.
		m_splitterWidth = width;
	}


	public int getSplitterWidth()
	{
		return m_splitterWidth;
	}

	/*
	** Sets width of a border around the splitter AND the contained controls.
	** This is the size of the border in the smaller dimension of the splitter.
	*/
	public void setBorder( int x, int y )
	{
		// Like the bar width, this does not lay out the children until the next updateSplit.
		m_borderX = x;
		m_borderY = y;
	}


	public int getBorderX()
	{
		return m_borderX;
	}


	public int getBorderY()
	{
		return m_borderY;
	}


	public void addControl( Component c )
	{
		Rectangle bounds = c.getBounds();
		// A control at (0,0), or any control while no first pane exists, becomes the first pane,
		// and any other replaces the second. For example, with both panes set, a control at
		// (10,10) replaces the second and one at (0,0) replaces the first.
		if ( ( bounds.x == 0 && bounds.y == 0 ) || ( null == m_left ) )
			setLeft( c );
		else
			setRight( c );
	}


	public void setLeft( Component c )
	{
		// The previous occupant leaves the base container first, so each side holds at most one
		// component.
		if ( null != m_left )
			super.removeControl( m_left );
		m_left = c;
		super.addControl( c );
		updateSplit();
	}


	public void setRight( Component c )
	{
		if ( null != m_right )
			super.removeControl( m_right );
		m_right = c;
		super.addControl( c );
		updateSplit();
	}


	public void removeControl( Component control )
	{
		// Only the two panes are removed; any other control is logged and never reaches the base
		// removal.
		if ( control == m_left )
			m_left = null;
		else if ( control == m_right )
			m_right = null;
		else {
			System.out.println( "AgcSplitter: removed a non-existant control " + control );
			return;
		}
		super.removeControl( control );
	}


	public Component getLeft()
	{
		return m_left;
	}


	public Component getRight()
	{
		return m_right;
	}  // end getRight()


	public void setBounds( int x, int y, int width, int height )
	{
		super.setBounds( x, y, width, height );
		// Every change of bounds lays the children out again.
		updateSplit();
	}  // end setBounds( x, y, w, h )


	public void setBounds( Rectangle rect )
	{
		setBounds( rect.x, rect.y, rect.width, rect.height );
	}


	public void setBounds( int[] bounds )
	{
		// Any array other than exactly four values is ignored.
		if ( bounds != null && bounds.length == 4 )
			setBounds( bounds[ 0 ], bounds[ 1 ], bounds[ 2 ], bounds[ 3 ] );
	}

	protected java.awt.Container getContainer()
	{
		return this;
	}

	public Point getPropertyOffset()
	{
		return new Point( 0, 0 );
	}

	public Rectangle getControlArea()
	{
		return getBounds();
	}

	/*
	** Do the splitting, using both ratio and borders.
	**/
	protected void updateSplit()
	{
		// The area available for splitting.
		Rectangle r = getBounds();
		// Example for a width of 405, a bar of 5 and a ratio of 0.4: (405 - 5) * 0.4 gives 160 for
		// the first pane, 405 - 160 - 5 leaves 240 for the second, and the second starts at x =
		// 165.
		int limit;
		 // "limit" is the max width in the correct dimension
		 if ( m_vertical )
			limit = r.height;
		else
		limit = r.width;
		// We subtract the spliter width when computing this, to be "fair".
		m_leftWidth = Math.max( 0, ( int )( ( limit - m_splitterWidth ) * m_ratio ) );
		// whether it goes negative or not, the next step will be ok (min/max)
		m_rightWidth = Math.max( 0, limit - m_leftWidth - m_splitterWidth );

		// Widening to at least the border keeps r.width - m_borderX and r.height - m_borderY from
		// going negative.
		r.width = Math.max( r.width, m_borderX );
		r.height = Math.max( r.height, m_borderY );
		// The first pane starts at the border, and its length along the axis is reduced by the
		// border and clamped at 0.
		if ( m_left != null ) {
			if ( m_vertical )
				m_left.setBounds( m_borderX, m_borderY, r.width - m_borderX, Math.max( m_leftWidth - m_borderY, 0 ) );
			else
				m_left.setBounds( m_borderX, m_borderY, Math.max( m_leftWidth - m_borderX, 0 ), r.height - m_borderY );
		}
		// The second pane starts just after the bar, but never beyond the container's extent.
		if ( m_right != null ) {
			if ( m_vertical )
				m_right.setBounds( m_borderX, Math.min( ( m_leftWidth + m_splitterWidth ), r.height ), r.width - m_borderX, Math.max( m_rightWidth - m_borderY, 0 ) );
			else
				m_right.setBounds( Math.min( ( m_leftWidth + m_splitterWidth ), r.width ), m_borderY, Math.max( m_rightWidth - m_borderX, 0 ), Math.max( r.height - m_borderY, 0 ) );
		}
	}  // updateSplit()

	public void processMouseEvent( MouseEvent e )
	{
		// Base processing runs first, and the splitter acts only on events it left unconsumed. The
		// motion listener receives every mouse event as mouseMoved.
		super.processMouseEvent( e );
		if ( !( e.isConsumed() ) )
			doMouseEvent( e );
		if ( m_mmListener != null )
			m_mmListener.mouseMoved( e );
	}

	public void processMouseMotionEvent( MouseEvent e )
	{
		super.processMouseMotionEvent( e );
		if ( !( e.isConsumed() ) )
			doMouseEvent( e );
		// Drag events reach the motion listener as mouseDragged and all other motion events as
		// mouseMoved.
		if ( m_mmListener != null && e.getID() == MouseEvent.MOUSE_DRAGGED )
			m_mmListener.mouseDragged( e );
		else if ( m_mmListener != null )
			m_mmListener.mouseMoved( e );
	}

	public void addMouseMotionListener( MouseMotionListener mmListener )
	{
		// Replaces any earlier listener instead of adding to a list; the same holds for the plain
		// mouse listener below.
		m_mmListener = mmListener;
	}

	public void addMouseListener( MouseListener mListener )
	{
		m_mListener = mListener;
	}

	private void doMouseEvent( MouseEvent e )
	{
		int id = e.getID();
		int x = e.getX();
		int y = e.getY();

		// A click is forwarded separately from the press, drag and release chain that follows.
		if ( id == MouseEvent.MOUSE_CLICKED ) {
			if ( m_mListener != null )
				m_mListener.mouseClicked( e );
		}
		if ( id == MouseEvent.MOUSE_PRESSED ) {
			if ( m_mListener != null )
				m_mListener.mousePressed( e );
			// if mouse was pressed on the slider, compute, for future reference, a mouse offset.
			m_dragging = hitTestSplitter( x, y );
			// For example, in a horizontal splitter with the first pane 160 wide and a bar of 5, x
			// values from 160 to 164 hit the bar, and a press at 162 gives an offset of 2.
			if ( m_dragging ) {
				if ( m_vertical )
					m_mouseOffset = y - m_leftWidth;
				else
					m_mouseOffset = x - m_leftWidth;
			}
		} else if ( id == MouseEvent.MOUSE_DRAGGED && m_dragging )
			moveSplitter( x, y );
		else if ( id == MouseEvent.MOUSE_RELEASED ) {
			if ( m_mListener != null )
				m_mListener.mouseReleased( e );
			// A release during a drag applies the final position, ends the drag and then validates
			// the container.
			if ( m_dragging )
				moveSplitter( x, y );
			m_dragging = false;
			validate();
		} else if ( ( id == MouseEvent.MOUSE_ENTERED ) && m_switchCursors ) {
			if ( m_mListener != null )
				m_mListener.mouseEntered( e );
			// Enter and exit are forwarded to the listener only while cursor switching is on.
			int type = m_vertical ? java.awt.Cursor.S_RESIZE_CURSOR : java.awt.Cursor.E_RESIZE_CURSOR;
			com.syrorio.rt.atlas.AtHelper.setCursor( this, type );
		} else if ( ( id == MouseEvent.MOUSE_EXITED ) && m_switchCursors ) {
			if ( m_mListener != null )
				m_mListener.mouseExited( e );
			com.syrorio.rt.atlas.AtHelper.setCursor( this, java.awt.Cursor.DEFAULT_CURSOR );
		}
	}

	private void moveSplitter( int x, int y )
	{
		int mouse, limit;
		if ( m_vertical ) {
			mouse = y;
			// The limit is taken along the same axis as the mouse coordinate used.
			limit = bounds().height;
		} else {
			mouse = x;
			limit = bounds().width;
		}
		// For example, with a width of 405, a bar of 5 and an offset of 2, a mouse at x = 300
		// gives 298, and the upper bound is 405 - 5 - 1 = 399.
		m_leftWidth = mouse - m_mouseOffset;
		m_leftWidth = Math.max( 0, m_leftWidth );		// don't let it be negative
		m_leftWidth = Math.min( limit - m_splitterWidth - 1, m_leftWidth );	  // this sets the real upper bound
		// The ratio is recomputed before updateSplit so that the layout and later resizes keep the
		// dragged position.
		updateWidth();
		updateSplit();
		repaint();
	}

	private void updateWidth()
	{
		int limit;
		if ( m_vertical )
			limit = bounds().height;
		else
			limit = bounds().width;
		// Divides by the same bound used for clamping, so the full range of drags maps to 0
		// through 1. For example, 298 / 399 is about 0.747.
		m_ratio = ( double )m_leftWidth / ( limit - m_splitterWidth - 1 );
	}

	public boolean inside( int x, int y )
	{
		// In design mode, a point counts as inside only if it is on the bar or inside a child,
		// with the point translated into the child's coordinates.
		if ( getDesignMode() ) {
			if ( hitTestSplitter( x, y ) )
				return true;
			Component[] comps = getComponents();
			for ( int i = 0; i < comps.length; ++i ) {
				Component c = comps[ i ];
				Point loc = c.location();
				int cx = x - loc.x;
				int cy = y - loc.y;
				if ( c.inside( cx, cy ) )
					return true;
			}
			return false;
		} else
			return super.inside( x, y );
	}

	boolean hitTestSplitter( int x, int y )
	{
		int loc = m_vertical ? y : x;
		// The range is half-open, from m_leftWidth up to but not including m_leftWidth +
		// m_splitterWidth. The base inside check then confirms the point lies within the component
		// at all.
		if ( loc >= m_leftWidth && loc < m_leftWidth + m_splitterWidth )
			return super.inside( x, y );
		return false;
	}

	public void setCursorSwitch( boolean switchCursors )
	{
		m_switchCursors = switchCursors;
	}

	public boolean getCursorSwitch()
	{
		return m_switchCursors;
	}

}	// end of AgcSplitter
