/*
 * Draws lines, circles and text onto one Canvas with a fixed set of preset Paint objects, picked
 * by a brush code. Both constructors set the canvas and then call initPaint, which builds all five
 * paints. Each draw method switches on the code, and a code it does not handle draws nothing. The
 * complex brush draws an 8px black stroke and then a 6px white stroke on top of it, giving white
 * shapes a black outline. The paints are shared mutable state: drawText switches them to FILL and
 * sets them back to STROKE, which line and circle drawing rely on.
 */
package com.welralio.itrainer.video;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;

public class PaintTool {

	/**
	 * Every draw call renders here; the no-argument constructor leaves it as a Canvas with no
	 * bitmap attached.
	 */
	private Canvas canvas;
	
	/**
	 * Inner white 6px stroke of the complex brush; paintForComplex1 is its 8px black outline.
	 */
	private Paint paintForComplex0;
	private Paint paintForComplex1;
	private Paint paintForWhite4;
	private Paint paintForWhite6;
	private Paint paintForWhite3;
	
	/**
	 * Brush codes passed to the draw methods; WHITE_3 is handled only by drawText.
	 */
	final static public int PAINTBRUSH_COMPLEX 	= 0;
	final static public int PAINTBRUSH_WHITE_6 	= 1;
	final static public int PAINTBRUSH_WHITE_4 	= 2;
	final static public int PAINTBRUSH_WHITE_3 	= 3;
	
	public PaintTool(){
		this.canvas = new Canvas();
		this.initPaint();
	}

	public PaintTool(Canvas canvas){		
		this.canvas = canvas;
		this.initPaint();
	}

	/**
	 * Calling this again replaces all five paints with fresh ones. Only the white paints get a
	 * text size and centre alignment, so text with the complex brush uses Paint's default size and
	 * left alignment.
	 */
	public void initPaint(){
		
		paintForComplex0 = new Paint();
		paintForComplex0.setStrokeWidth( 6.0f );
		paintForComplex0.setStyle( Style.STROKE );
		paintForComplex0.setColor( Color.WHITE );
		
		paintForComplex1 = new Paint();
		paintForComplex1.setStrokeWidth( 8.0f );
		paintForComplex1.setStyle( Style.STROKE );
		paintForComplex1.setColor( Color.BLACK );
		
		paintForWhite4 = new Paint();
		paintForWhite4.setStrokeWidth( 4.0f );
		paintForWhite4.setTextSize( 30.0f );
		paintForWhite4.setTextAlign(Align.CENTER);
		paintForWhite4.setStyle( Style.STROKE );
		paintForWhite4.setColor( Color.WHITE );
		
		paintForWhite6 = new Paint();
		paintForWhite6.setStrokeWidth( 6.0f );
		paintForWhite6.setTextSize( 30.0f );
		paintForWhite6.setTextAlign(Align.CENTER);
		paintForWhite6.setStyle( Style.STROKE );
		paintForWhite6.setColor( Color.WHITE );
		
		paintForWhite3 = new Paint();
		paintForWhite3.setStrokeWidth( 3.0f );
		paintForWhite3.setTextSize( 24.0f );
		paintForWhite3.setTextAlign(Align.CENTER);
		paintForWhite3.setStyle( Style.STROKE );
		paintForWhite3.setColor( Color.WHITE );
		
	}
	
	
	
	public void drawLine( float startX, float startY, float stopX, float stopY, final int PAINTBRUSH_CODE){
		switch (PAINTBRUSH_CODE) {
		case PAINTBRUSH_COMPLEX:
			// With widths 8 and 6, widthLead is 2. A horizontal or vertical black line is
			// lengthened by 1px at each end, so with butt caps its end also shows a black edge.
			// For example, x 10..50 gives black 9..51 under white 10..50. This works when start is
			// less than stop, and diagonal lines get no extension.
			float widthLead = paintForComplex1.getStrokeWidth()-paintForComplex0.getStrokeWidth();
			if( startY == stopY ){
				canvas.drawLine( startX - widthLead/2, startY, stopX + widthLead/2, stopY, paintForComplex1 );
			}else if( startX == stopX ){
				canvas.drawLine( startX, startY - widthLead/2, stopX, stopY + widthLead/2, paintForComplex1 );
			}else{
				canvas.drawLine( startX, startY, stopX, stopY, paintForComplex1 );
			}
			// White is drawn last so it sits on the black and leaves a 1px black border on each
			// side.
			canvas.drawLine( startX, startY, stopX, stopY, paintForComplex0 );
			break;
		case PAINTBRUSH_WHITE_6:
			canvas.drawLine( startX, startY, stopX, stopY, paintForWhite6 );
			break;
		case PAINTBRUSH_WHITE_4:
			canvas.drawLine( startX, startY, stopX, stopY, paintForWhite4 );
			break;
		}
		
	}
	
	
	
	/**
	 * Both complex strokes share the same radius, so the 8px black ring shows 1px beyond the 6px
	 * white ring inside and out.
	 */
	public void drawCircle( float circleX, float circleY, float radius, final int PAINTBRUSH_CODE){
		switch (PAINTBRUSH_CODE) {
		case PAINTBRUSH_COMPLEX:
			canvas.drawCircle( circleX, circleY, radius, paintForComplex1 );
			canvas.drawCircle( circleX, circleY, radius, paintForComplex0 );
			break;
		case PAINTBRUSH_WHITE_6:
			canvas.drawCircle( circleX, circleY, radius, paintForWhite6 );
			break;
		case PAINTBRUSH_WHITE_4:
			canvas.drawCircle( circleX, circleY, radius, paintForWhite4 );
			break;
		}
	}
	
	
	/**
	 * Glyphs drawn with STROKE style come out as outlines, so each case switches to FILL for the
	 * one call and then restores STROKE.
	 */
	public void drawText( String text, float x, float y, final int PAINTBRUSH_CODE){
		switch (PAINTBRUSH_CODE) {
		case PAINTBRUSH_COMPLEX:
			paintForComplex0.setStyle( Style.FILL );
			paintForComplex1.setStyle( Style.FILL );
			canvas.drawText( text, x, y, paintForComplex1 );
			canvas.drawText( text, x, y, paintForComplex0 );
			paintForComplex0.setStyle( Style.STROKE );
			paintForComplex1.setStyle( Style.STROKE );
			break;
		case PAINTBRUSH_WHITE_6:
			paintForWhite6.setStyle( Style.FILL );
			canvas.drawText( text, x, y, paintForWhite6 );
			paintForWhite6.setStyle( Style.STROKE );
			break;
		case PAINTBRUSH_WHITE_4:
			paintForWhite4.setStyle( Style.FILL );
			canvas.drawText( text, x, y, paintForWhite4 );
			paintForWhite4.setStyle( Style.STROKE );
			break;
		case PAINTBRUSH_WHITE_3:
			paintForWhite3.setStyle( Style.FILL );
			canvas.drawText( text, x, y, paintForWhite3 );
			paintForWhite3.setStyle( Style.STROKE );
			break;
		}
	}
	
}
