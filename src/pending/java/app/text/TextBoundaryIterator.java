/*
 * Moves a cursor through text in one of two modes fixed by the constructor: character boundaries
 * from a BreakIterator, or text-run cursor positions from PlatformCompat with a TextPaint. The
 * iterator field holds whichever object the mode needs, and both index methods switch on type to
 * use it.
 */
package app.text;

import android.text.TextPaint;

import app.ui.helpers.AppHelpers;

import java.text.BreakIterator;

import textlayout.PlatformCompat;

public final class TextBoundaryIterator extends AppHelpers {
   public final int type;
   public final CharSequence text;
   public final Object iterator;

   public TextBoundaryIterator(CharSequence text) {
      super();
      this.type = 1;
      this.text = text;
      BreakIterator characterIterator = BreakIterator.getCharacterInstance();
      // BreakIterator reads a String copy, so later edits to a mutable text are not seen in this
      // mode.
      characterIterator.setText(text.toString());
      this.iterator = characterIterator;
   }

   public TextBoundaryIterator(CharSequence text, TextPaint paint) {
      super();
      this.type = 0;
      this.text = text;
      this.iterator = paint;
   }

   @Override
   public final int getNextIndex(int offset) {
      int type = this.type;
      Object iterator = this.iterator;
      switch (type) {
         case 0:
            return PlatformCompat.getTextRunCursorUnbounded((TextPaint)iterator, this.text, this.text.length(), offset);
         default:
            // BreakIterator.following returns DONE, which is -1, past the last boundary and throws
            // IllegalArgumentException for an offset outside the text.
            return ((BreakIterator)iterator).following(offset);
      }
   }

   @Override
   public final int getPrevIndex(int offset) {
      int type = this.type;
      Object iterator = this.iterator;
      switch (type) {
         case 0:
            return PlatformCompat.getTextRunCursorBounded((TextPaint)iterator, this.text, this.text.length(), offset);
         default:
            return ((BreakIterator)iterator).preceding(offset);
      }
   }
}
