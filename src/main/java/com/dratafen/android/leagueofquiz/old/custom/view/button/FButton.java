/*
 * Draws a flat button with a rounded face and a solid shadow strip under it, built from two-layer
 * drawables rather than a stock background. The constructor loads default colours and sizes from
 * resources, lets XML attributes override them and picks a font. onFinishInflate then calls
 * updateLayers, which derives the shadow colour, builds a resting and a pressed drawable and sets
 * the padding. Every setter rewrites its field and calls updateLayers again, so both drawables
 * follow the latest fields. The class is its own touch listener and swaps between the two
 * drawables and two padding sets while a finger is down.
 */
package com.dratafen.android.leagueofquiz.old.custom.view.button;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.dratafen.android.leagueofquiz.R;

import app.game.timer.FontCache;

import androidx.core.content.ContextCompat;

import java.util.Locale;

public class FButton extends Button implements View.OnTouchListener {

     /**
      * Face colour. When no shadow colour was chosen, updateLayers derives the shadow colour from
      * it, and it also derives the disabled colour from it.
      */
     public int buttonColor;
     public int shadowHeight = 0;
     public int cornerRadius = 0;
     /**
      * Padding as read from XML, kept apart from the padding actually applied, because
      * updateLayers and onTouch add shadowHeight to the top and bottom each time.
      */
     public int leftPadding = 0;
     public int rightPadding = 0;
     public int topPadding = 0;
     public int bottomPadding = 0;
     /**
      * True once a shadow colour came from XML or setShadowColor. While it is false, updateLayers
      * overwrites shadowColor with a darker shade of buttonColor.
      */
     public boolean shadowColorSet = false;
     public int shadowColor;
     public boolean shadowEnabled = true;
     /**
      * currentLayer is the resting drawable and pressedLayer the one shown while touched. Both
      * stay null until the first updateLayers call.
      */
     public LayerDrawable currentLayer ;
     public LayerDrawable pressedLayer ;

     public FButton(Context context, AttributeSet attrs) {
          super(context, attrs);

          // Defaults are loaded first, so any attribute missing from XML keeps these values.
          Resources resources = getResources();
          if (resources != null) {
               buttonColor = ContextCompat.getColor(getContext(), R.color.emeraldFlat);
               shadowColor = ContextCompat.getColor(getContext(), R.color.fbutton_default_shadow_color);
               shadowHeight = resources.getDimensionPixelSize(R.dimen.fbutton_default_shadow_height);
               cornerRadius = resources.getDimensionPixelSize(R.dimen.fbutton_default_conner_radius);
               // Clears the stock button background. The real background is installed later by
               // updateLayers.
               setBackgroundColor(Color.TRANSPARENT);
          }

          TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FButton);
          if (typedArray != null) {
               // getIndexCount counts only the attributes present in XML, so the loop leaves the
               // resource defaults in place for the rest.
               for (int i = 0, n = typedArray.getIndexCount(); i < n; ++i) {
                    int attr = typedArray.getIndex(i);
                    // Attribute indexes come from R.styleable.FButton. Only the indexes checked
                    // here are applied, and anything else is ignored.
                    if (attr == 5) {
                         shadowEnabled = typedArray.getBoolean(attr, true);
                    } else if (attr == 1) {
                         buttonColor = typedArray.getColor(attr, ContextCompat.getColor(getContext(), R.color.emeraldFlat));
                    } else if (attr == 4) {
                         shadowColor = typedArray.getColor(attr, ContextCompat.getColor(getContext(), R.color.fbutton_default_shadow_color));
                         // Marks the colour as chosen, so updateLayers will not replace it with a
                         // derived shade.
                         shadowColorSet = true;
                    } else if (attr == 6) {
                         shadowHeight = typedArray.getDimensionPixelSize(attr, getResources().getDimensionPixelSize(R.dimen.fbutton_default_shadow_height));
                    } else if (attr == 2) {
                         cornerRadius = typedArray.getDimensionPixelSize(attr, getResources().getDimensionPixelSize(R.dimen.fbutton_default_conner_radius));
                    }
               }

               // Index 3 is read as a style name and matched regardless of case, so "Bold" and
               // "BOLD" both load Montserrat-Bold.otf. A missing value falls back to the regular
               // weight.
               String textStyle = typedArray.getString(3);
               String fontFilename;
               if (textStyle != null) {
                    switch (textStyle.toLowerCase(Locale.getDefault())) {
                         case "bold":
                              fontFilename = "Montserrat-Bold.otf";
                              break;
                         case "light":
                              fontFilename = "Montserrat-Light.otf";
                              break;
                         case "black":
                              fontFilename = "Montserrat-Black.otf";
                              break;
                         case "semibold":
                              fontFilename = "Montserrat-SemiBold.otf";
                              break;
                         case "regular":
                              fontFilename = "Montserrat-Regular.otf";
                              break;
                         default:
                              // an unknown style is taken as the font file name itself
                              fontFilename = textStyle;
                              break;
                         case "ulight":
                              fontFilename = "Montserrat-UltraLight.otf";
                              break;
                         case "extrabold":
                              fontFilename = "Montserrat-ExtraBold.otf";
                              break;
                    }
               } else {
                    fontFilename = "Montserrat-Regular.otf";
               }

               // The path is always under fonts/; for example, style "light" loads
               // fonts/Montserrat-Light.otf through FontCache.
               this.setTypeface(FontCache.loadFont(getContext(), "fonts/" + fontFilename));

               // Recycled once read, and the two padding arrays below are recycled the same way.
               typedArray.recycle();

               // Only the horizontal pair is read here, with 0 for a missing attribute. The
               // vertical pair is read separately below.
               typedArray = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.paddingLeft, android.R.attr.paddingRight});
               if  (typedArray != null) {
                    leftPadding = typedArray.getDimensionPixelSize(0, 0);
                    rightPadding = typedArray.getDimensionPixelSize(1, 0);
                    typedArray.recycle();

                    typedArray = context.obtainStyledAttributes(attrs, new int[] {android.R.attr.paddingTop, android.R.attr.paddingBottom});
                    if  (typedArray != null) {
                         topPadding = typedArray.getDimensionPixelSize(0, 0);
                         bottomPadding = typedArray.getDimensionPixelSize(1, 0);
                         typedArray.recycle();
                    }
               }
          }

          // Touches reach onTouch, which returns false so normal click handling still runs.
          setOnTouchListener(this);
     }

    /*
     init shape
     */
     public final LayerDrawable createLayerDrawable(int radius, int topColor, int bottomColor) {
          // The same radius is given for x and y at all four corners.
          float[] outerRectAry = new float[] {radius, radius, radius, radius, radius, radius, radius, radius};
          RoundRectShape roundRectShape = new RoundRectShape(outerRectAry, null, null);
          ShapeDrawable topLayer = new ShapeDrawable(roundRectShape);
          topLayer.getPaint().setColor(topColor);
          RoundRectShape roundRectShape2 = new RoundRectShape(outerRectAry, null, null);
          ShapeDrawable bottomLayer = new ShapeDrawable(roundRectShape2);
          bottomLayer.getPaint().setColor(bottomColor);
          Drawable[] layers = new Drawable[] {bottomLayer, topLayer};
          LayerDrawable layerDrawable = new LayerDrawable(layers);
          if (shadowEnabled && topColor != Color.TRANSPARENT) {
               layerDrawable.setLayerInset(0, 0, 0, 0, 0);
          } else {
               layerDrawable.setLayerInset(0, 0, shadowHeight, 0, 0);
          }
          layerDrawable.setLayerInset(1, 0, 0, 0, shadowHeight);
          return layerDrawable;
     }

    /*
     update layer / padding / state
     */
     public final void updateLayers() {
          LayerDrawable upLayerDrawable;
          LayerDrawable downLayerDrawable;
          int alphaValue = Color.alpha(buttonColor);
          float hsvValue[] =  new float[3];
          Color.colorToHSV(buttonColor, hsvValue);
          // The derived shadow keeps the hue, saturation and alpha, with brightness cut to 80%;
          // for example, a value of 1.0 becomes 0.8.
          hsvValue[2] *= 0.8f;
          if (!shadowColorSet) {
               shadowColor = Color.HSVToColor(alphaValue, hsvValue);
          }

          if (isEnabled()) {
               if (shadowEnabled) {
                    // With shadow on, the pressed drawable is just buttonColor shifted down by
                    // shadowHeight under a transparent face. The resting drawable is the face over
                    // a shadowColor strip.
                    upLayerDrawable = createLayerDrawable(cornerRadius, Color.TRANSPARENT, buttonColor);
                    downLayerDrawable = createLayerDrawable(cornerRadius, buttonColor, shadowColor);
               } else {
                    // Turning shadows off zeroes the stored height. It stays 0 after shadows are
                    // turned back on, until setShadowHeight sets it again.
                    shadowHeight = 0;
                    // Without shadow, the pressed drawable shows shadowColor and the resting one
                    // shows buttonColor, both full size because the height is now 0.
                    upLayerDrawable = createLayerDrawable(cornerRadius, shadowColor, Color.TRANSPARENT);
                    downLayerDrawable = createLayerDrawable(cornerRadius, buttonColor, Color.TRANSPARENT);
               }
          } else {
               Color.colorToHSV(buttonColor, hsvValue);
               // When disabled, saturation drops to a quarter of its value. This greyed colour
               // also overwrites a derived shadowColor, but not one set from XML or setShadowColor.
               hsvValue[1] *= 0.25f;
               int disabledShadowColor = Color.HSVToColor(alphaValue, hsvValue);
               if (!shadowColorSet) {
                    shadowColor = disabledShadowColor;
               }
               // When disabled, both drawables are the same greyed fill, so a touch changes no
               // colour.
               upLayerDrawable = createLayerDrawable(cornerRadius, disabledShadowColor, Color.TRANSPARENT);
               downLayerDrawable = createLayerDrawable(cornerRadius, disabledShadowColor, Color.TRANSPARENT);
          }
          // The names cross over: the up drawable becomes the pressed one and the down drawable
          // the resting one.
          pressedLayer = upLayerDrawable;
          currentLayer = downLayerDrawable;

          applyBackground(currentLayer);
          // Example: top padding 8 with shadowHeight 4 gives a top padding of 12, and bottom
          // padding 8 likewise becomes 12.
          setPadding(leftPadding, topPadding + shadowHeight, rightPadding, bottomPadding + shadowHeight);
     }

    /*
     apply background resource
     */
     public final void applyBackground(Drawable background) {
          if (background == null) return;
          setBackground(background);
          setHovered(false);
     }

     public int getButtonColor() {
          return buttonColor;
     }

     public int getCornerRadius() {
          return cornerRadius;
     }

     @Override
     public int getShadowColor() {
          return shadowColor;
     }

     public int getShadowHeight() {
          return shadowHeight;
     }

     @Override
     public final void onFinishInflate() {
          super.onFinishInflate();

          updateLayers();
     }

     @Override
     public final boolean onTouch(View view, MotionEvent event) {
          if (isEnabled() && getVisibility() == View.VISIBLE) {
               switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                         applyBackground(pressedLayer);
                         setPadding(leftPadding, topPadding + shadowHeight, rightPadding, bottomPadding);
                         break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_OUTSIDE:
                         applyBackground(currentLayer);
                         setPadding(leftPadding, topPadding + shadowHeight, rightPadding, bottomPadding + shadowHeight);
                         break;
                    case MotionEvent.ACTION_MOVE: {
                         Rect buttonRect = new Rect();
                         view.getLocalVisibleRect(buttonRect);
                         // A drag counts as leaving only when the point is off the visible rect
                         // even after being moved 3·shadowHeight up and down. With shadowHeight 4,
                         // a finger up to 12 px above or below still keeps the pressed look. There
                         // is no horizontal margin.
                         if (!buttonRect.contains((int) event.getX(), (int) event.getY() + shadowHeight * 3)
                                 && !buttonRect.contains((int) event.getX(), (int) event.getY() - shadowHeight * 3)) {
                              applyBackground(currentLayer);
                              setPadding(leftPadding, topPadding + shadowHeight, rightPadding, bottomPadding + shadowHeight);
                         }
                    }
                         break;
               }
          } else  {
               applyBackground(currentLayer);
               setPadding(leftPadding, topPadding + shadowHeight, rightPadding, bottomPadding + shadowHeight);
          }

          // Returning false lets Button's own touch handling see the event, so clicks still fire.
          return false;
     }

     /**
      * Each setter stores its value and then calls updateLayers, so the drawables and padding
      * change at once.
      */
     public void setButtonColor(int buttonColor) {
          this.buttonColor = buttonColor;
          updateLayers();
     }

     public void setCornerRadius(int cornerRadius) {
          this.cornerRadius = cornerRadius;
          updateLayers();
     }

     @Override
     public void setEnabled(boolean enabled) {
          super.setEnabled(enabled);
          updateLayers();
     }

     /**
      * Marks the colour as chosen, so updateLayers stops deriving it, even when buttonColor
      * changes later.
      */
     public void setShadowColor(int shadowColor) {
          this.shadowColor = shadowColor;
          shadowColorSet = true;
          updateLayers();
     }

     public void setShadowEnabled(boolean shadowEnabled) {
          this.shadowEnabled = shadowEnabled;
          // The flag is already stored, so updateLayers runs once through setShadowHeight(0) and
          // again below, both times with shadows off.
          if (!shadowEnabled) {
               setShadowHeight(0);
          }
          updateLayers();
     }

     public void setShadowHeight(int shadowHeight) {
          this.shadowHeight = shadowHeight;
          updateLayers();
     }
}
