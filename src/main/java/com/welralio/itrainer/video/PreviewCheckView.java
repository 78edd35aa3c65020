/*
 * Draws a guide overlay as a custom View: two border brackets, several straight and bent lines,
 * two circles and three localized labels, all placed as fractions of the display size. The
 * constructors store the context and the fullscreen, left-handed and language flags, then call
 * changeToi18nwith to set the locale of the view's Resources. onDraw reads the screen resolution
 * on every draw and scales it to 80% unless fullscreen. In left-handed mode it mirrors each x as
 * width minus x, and outward offsets are subtracted instead of added. Drawing goes through a
 * PaintTool bound to the supplied canvas, and the German flag picks a smaller label brush.
 */
package com.welralio.itrainer.video;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import com.welralio.itrainer.R;

import java.util.Locale;

public class PreviewCheckView extends View 
{	
	/**
	 * onDraw casts this to Activity, so a context that is not an Activity makes drawing throw
	 * ClassCastException.
	 */
	private Context curContext = null;
	private String TAG = "PreviewCheckView";
	/**
	 * When false, onDraw scales the screen size to 80% before placing anything.
	 */
	private boolean bFullScreen = false;
	private String languageStr = "";
	private boolean bLeftHanded = false;
	/**
	 * Set only by the language-string constructors, and only for exactly "de". changeToi18nwith
	 * ignores case, so "DE" gives German text but the larger WHITE_4 label brush.
	 */
	private boolean bDEVersion = false;
	
	public PreviewCheckView(Context context) {
		super(context);
		curContext = context;
		// The three standard constructors force the German locale but leave bDEVersion false.
		this.changeToi18nwith("de");

	}
	
	public PreviewCheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
        curContext = context;
        this.changeToi18nwith("de");
    }

    public PreviewCheckView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        curContext = context;
        this.changeToi18nwith("de");
    }
    
    public PreviewCheckView(Context context,  String languageStr ,  boolean bFullScreen  ) {
		super(context);
		curContext = context;
		this.bFullScreen = bFullScreen;
		this.languageStr =   languageStr ;
		// Calling equals on the literal keeps a null languageStr from throwing; changeToi18nwith
		// logs and returns on null.
		if(  "de".equals( languageStr )  ){
			bDEVersion = true;
		}
		this.changeToi18nwith( languageStr );
	}
    
    public PreviewCheckView(Context context,  String languageStr ,  boolean bFullScreen ,  boolean bLeftHanded) {
		super(context);
		curContext = context;
		this.bFullScreen = bFullScreen;
		this.bLeftHanded = bLeftHanded;
		this.languageStr =   languageStr ;
		if(  "de".equals( languageStr )  ){
			bDEVersion = true;
		}
		this.changeToi18nwith( languageStr );
	}
    

    @Override
    protected void onDraw(Canvas canvas) {
       super.onDraw(canvas);
	   Activity curActivity = (Activity)curContext;
	   if( curActivity != null ){
		   // The size is read again on every draw, so rotation or window changes are picked up on
		   // the next frame.
		   Point screenP = ScreenTool.getDisplayScreenResolution( curActivity.getWindowManager() );
		   
		   // A new PaintTool is made on each draw, which rebuilds all five paints each time.
		   PaintTool paintTool= new PaintTool(canvas);
		   
		   float screenWidth = screenP.x;
		   float screenHeight = screenP.y;
		   Log.i( "SCREEN", "SCREEN WIDTH:" +  screenWidth + ", SCREEN HEIGHT:" + screenHeight );
		   // Example: 1920x1080 becomes 1536x864 when not fullscreen.
		   if( !bFullScreen ){
			   screenWidth = screenWidth * 0.8f;
			   screenHeight = screenHeight * 0.8f;
		   }
		   
		   // Left bracket: a vertical line at 0.15w from 0.015h to 0.985h, with 0.026w ticks at
		   // both ends pointing right. At w=1536 it sits at x=230.4 with ticks to 270.3.
		   float leftScaleX = 0.15f ;
		   float leftBorderX = leftScaleX * screenWidth ;
		   float leftScaleY = 0.015f ;
		   float leftBorderY = leftScaleY * screenHeight ;   //y co-ordinate
		   float leftMarkScale = 0.026f ;  //hor scale
		   float leftHeightScale = 0.97f ;	//ver scale
		   
		   //left border with its top and bottom ticks
		   paintTool.drawLine( leftBorderX, 3+leftBorderY, leftMarkScale*screenWidth + leftBorderX, 3+leftBorderY, PaintTool.PAINTBRUSH_WHITE_6 );
		   // The top tick is drawn 3px lower so that its 6px stroke, spanning y to y+6, lines up
		   // with the top end of this vertical line.
		   paintTool.drawLine( leftBorderX, leftBorderY, leftBorderX, leftHeightScale*screenHeight + leftBorderY, PaintTool.PAINTBRUSH_WHITE_6 );
		   // Moving up 3px does the same at the bottom: the tick's stroke spans from the line's
		   // end minus 6 to the end.
		   paintTool.drawLine( leftBorderX, leftHeightScale*screenHeight + leftBorderY - 3, leftMarkScale*screenWidth + leftBorderX, leftHeightScale*screenHeight + leftBorderY - 3, PaintTool.PAINTBRUSH_WHITE_6 );
		   
		   
		   // Mirror of the left bracket at 0.85w, with ticks pointing left into the frame.
		   float rightScaleX = 0.85f ;
		   float rightBorderX = rightScaleX * screenWidth ;
		   float rightScaleY = 0.015f ;
		   float rightBorderY = rightScaleY * screenHeight ;   //y co-ordinate
		   float rightMarkScale = 0.026f ;  //hor scale
		   float rightHeightScale = 0.97f ;	//ver scale
		   
		   //right border with its top and bottom ticks
		   paintTool.drawLine( rightBorderX - rightMarkScale*screenWidth , rightBorderY + 3, rightBorderX, rightBorderY + 3, PaintTool.PAINTBRUSH_WHITE_6 );
		   paintTool.drawLine( rightBorderX, rightBorderY, rightBorderX, rightHeightScale*screenHeight + rightBorderY, PaintTool.PAINTBRUSH_WHITE_6 );
		   paintTool.drawLine( rightBorderX - rightMarkScale*screenWidth, rightHeightScale*screenHeight + rightBorderY - 3, rightBorderX, rightHeightScale*screenHeight + rightBorderY - 3, PaintTool.PAINTBRUSH_WHITE_6 );
		   
		   
		   int textPaintType = PaintTool.PAINTBRUSH_WHITE_4;
		   if( bDEVersion ){
			   textPaintType = PaintTool.PAINTBRUSH_WHITE_3;
		   }
		   
		   float lineAx1 ;
		   // Mirroring example at w=1536: right-handed x=890.9, left-handed x=1536-890.9=645.1.
		   if( bLeftHanded ){
			   lineAx1 = screenWidth- 0.58f* screenWidth;
		   }else{
			   lineAx1 = 0.58f* screenWidth;
		   }
		   // Line A runs straight down from the top edge to 0.825h, and both the lower circle and
		   // M1 attach to it.
		   float lineAy1 = 0.825f*screenHeight;
		   paintTool.drawLine( lineAx1 , 0, lineAx1 , lineAy1, PaintTool.PAINTBRUSH_WHITE_6 );
		   
		   // K2 is a bent line: a diagonal from (0.36w, 0.29h) up to (0.4w, 0.23h), then a
		   // horizontal run of 0.039w.
		   float lineK2x1 ;
		   if( bLeftHanded ){
			   lineK2x1 = screenWidth- 0.36f* screenWidth;
		   }else{
			   lineK2x1 = 0.36f* screenWidth;
		   }
		   float lineK2y1 = 0.29f* screenHeight;
		   float lineK2x2 ;
		   if( bLeftHanded ){
			   lineK2x2 = screenWidth- 0.4f* screenWidth;
		   }else{
			   lineK2x2 = 0.4f* screenWidth;
		   }
		   float lineK2y2 = 0.23f* screenHeight;
		   float lineK2x3 ;
		   // Subtracting here keeps the horizontal run pointing away from the mirrored diagonal.
		   if( bLeftHanded ){
			   lineK2x3 = lineK2x2 - 0.039f * screenWidth;
		   }else{
			   lineK2x3 = lineK2x2 + 0.039f * screenWidth;
		   }
		   float lineK2y3 = lineK2y2;
		   //lines belong to K2
		   paintTool.drawLine( lineK2x1, lineK2y1, lineK2x2, lineK2y2, PaintTool.PAINTBRUSH_WHITE_6 );
		   paintTool.drawLine( lineK2x2, lineK2y2, lineK2x3, lineK2y3, PaintTool.PAINTBRUSH_WHITE_6 );
		   
		   
		   // M1 starts on line A at 0.193h, runs 0.06778w horizontally, then rises diagonally by
		   // 0.035w to 0.131h.
		   float lineM1x1 = lineAx1;
		   float lineM1y1 = 0.193f* screenHeight;
		   float lineM1x2 ;
		   if( bLeftHanded ){
			   lineM1x2 = lineM1x1 - 0.06778f * screenWidth;
		   }else{
			   lineM1x2 = lineM1x1 + 0.06778f * screenWidth;
		   }
		   float lineM1y2 = lineM1y1;
		   float lineM1x3 ;
		   if( bLeftHanded ){
			   lineM1x3 = lineM1x2 - 0.035f * screenWidth;
		   }else{
			   lineM1x3 = lineM1x2 + 0.035f * screenWidth;
		   }
		   float lineM1y3 = 0.131f* screenHeight;
		   //lines belong to M1
		   paintTool.drawLine( lineM1x1, lineM1y1, lineM1x2, lineM1y2, PaintTool.PAINTBRUSH_WHITE_6 );
		   paintTool.drawLine( lineM1x2, lineM1y2, lineM1x3, lineM1y3, PaintTool.PAINTBRUSH_WHITE_6 );
		  
		   
		   //assume the entire lens is a to-scale circle;
		   float circleX1 ;
		   if( bLeftHanded ){
			   circleX1 = screenWidth - 0.508f* screenWidth;
		   }else{
			   circleX1 = 0.508f* screenWidth;
		   }
		   float circleY1 = 0.25f*screenHeight;
		   // The radius scales with width while the centre y scales with height, so the circle's
		   // position relative to other shapes changes with aspect ratio.
		   float circleR1 = 0.07f*screenWidth;
		   paintTool.drawCircle( circleX1, circleY1, circleR1, PaintTool.PAINTBRUSH_WHITE_4);
		   

		   // The centre is set one radius below the end of line A so the circle's top touches it.
		   // At h=864: r=44.55, the line ends at 712.8 and the centre is at 757.35.
		   float circleR2 = 0.0515625f*screenHeight;
		   float circleX2 = lineAx1 ;
		   float circleY2 = lineAy1 + circleR2 ;
		   paintTool.drawCircle( circleX2, circleY2, circleR2, PaintTool.PAINTBRUSH_WHITE_4);
		   
		   //draw line K1
		   float lineK1x1 ;
		   // K1 starts at the circle's outer side point, level with its centre.
		   if( bLeftHanded ){
			   lineK1x1 = lineAx1 - circleR2;
		   }else{
			   lineK1x1 = lineAx1 + circleR2;
		   }
		   float lineK1y1 = lineAy1 + circleR2;
		   float lineK1x2 ;
		   if( bLeftHanded ){
			   lineK1x2 = lineK1x1 - 0.0396f* screenWidth;
		   }else{
			   lineK1x2 = lineK1x1 + 0.0396f* screenWidth;
		   }
		   float lineK1y2 = lineK1y1;
		   float lineK1x3 ;
		   if( bLeftHanded ){
			   // The same 0.0625h is used for dx and dy, so the last K1 segment rises at 45
			   // degrees whatever the aspect ratio.
			   lineK1x3 = lineK1x2 - 0.0625f*screenHeight;
		   }else{
			   lineK1x3 = lineK1x2 + 0.0625f*screenHeight;
		   }
		   float lineK1y3 = lineK1y2 - 0.0625f*screenHeight;
		   
		   //lines belong to K1
		   paintTool.drawLine( lineK1x1, lineK1y1, lineK1x2, lineK1y2, PaintTool.PAINTBRUSH_WHITE_6 );
		   paintTool.drawLine( lineK1x2, lineK1y2, lineK1x3, lineK1y3, PaintTool.PAINTBRUSH_WHITE_6 );
		   
		   
		   // Labels use centre-aligned paints, so x is the middle of the text and y is its
		   // baseline.
		   float targetLineTextX ;
		   if( bLeftHanded ){
			   targetLineTextX = screenWidth - 0.722f* screenWidth;
		   }else{
			   targetLineTextX = 0.722f* screenWidth;
		   }
		   float targetLineTextY = 0.09375f* screenHeight;
		   // The string is resolved through the Resources whose locale changeToi18nwith set.
		   String text = this.getResources().getText( R.string.tagetline_label ).toString();
		   paintTool.drawText(text, targetLineTextX, targetLineTextY, textPaintType);
		   
		   float matchheadTextX ;
		   if( bLeftHanded ){
			   matchheadTextX = screenWidth - 0.313f* screenWidth;
		   }else{
			   matchheadTextX = 0.313f* screenWidth;
		   }
		   float matchheadTextY = 0.33f* screenHeight;
		   String matchheadStr = this.getResources().getText( R.string.matchhead_label ).toString();
		   paintTool.drawText(matchheadStr, matchheadTextX, matchheadTextY, textPaintType);
		   
		   float matchballTextX ;
		   if( bLeftHanded ){
			   matchballTextX = screenWidth - 0.7f* screenWidth;
		   }else{
			   matchballTextX = 0.7f* screenWidth;
		   }
		   float matchballTextY = 0.78f* screenHeight;
		   String matchballStr = this.getResources().getText( R.string.matchball_label ).toString();
		   paintTool.drawText(matchballStr, matchballTextX, matchballTextY, textPaintType);
	   }
    }

   
   
    /**
     * Maps "en", "de" and "ja", ignoring case, to a Locale and writes it into the view's Resources
     * configuration. Other code using the same Resources sees the change. Null or any other code
     * logs a warning and changes nothing.
     */
    public void changeToi18nwith( String lang ){
    	if( null == lang ){
    		Log.w( TAG, "Null for changeToi18nwith");
    		return;
    	}
    	Log.w( TAG, "changeToi18nwith:" + lang);
    	Locale locale = Locale.ENGLISH;
    	if( lang.equalsIgnoreCase("en") ){
    		locale = Locale.ENGLISH;
    	}else if( lang.equalsIgnoreCase("de") ){
    		locale = Locale.GERMAN;
    	}else if( lang.equalsIgnoreCase("ja") ){
    		// JAPAN carries a country as well as a language, unlike the other two choices.
    		locale = Locale.JAPAN;
    	}else{
    		Log.w( TAG, "changeToi18nwith change to what? :" + lang);
    		return;
    	}
    	Resources resources = this.getResources();  
        Configuration config = resources.getConfiguration();  
        DisplayMetrics dm = resources.getDisplayMetrics(); 
		config.locale = locale;
		resources.updateConfiguration(config, dm);   
    	
    }


	public boolean isbFullScreen() {
		return bFullScreen;
	}


	/**
	 * No invalidate is called, so the new value takes effect on the next draw.
	 */
	public void setbFullScreen(boolean bFullScreen) {
		this.bFullScreen = bFullScreen;
	}


	public String getLanguageStr() {
		return languageStr;
	}


	/**
	 * Only stores the string; it changes neither the locale nor bDEVersion.
	 */
	public void setLanguageStr(String languageStr) {
		this.languageStr = languageStr;
	}

    
}
