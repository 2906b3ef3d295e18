/*
 * Draws the view's text itself, without calling TextView's own onDraw, by stretching each wrapped
 * line so its characters fill the content width. onDraw clears the per-draw fields, reads line
 * breaks from the TextView's Layout, and walks the lines top to bottom, moving baselineY down by a
 * computed line height each time. Each line goes to drawJustifiedLine, drawIndentedLine or
 * drawPlainLine. These helpers read and write the shared fields (spacing, baselineY, lineIndex,
 * lineCount, lineWidth, viewWidth), so they only give sensible output when called from onDraw
 * after those fields are set. The last two lines are drawn together, and the final one reuses the
 * spacing of the line above it.
 */
package com.norvidex;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.util.Logger;

public class JustifiedTextView extends TextView {

    /**
     * Extra gap added after each drawn character. The justified drawer sets it, and drawPlainLine
     * clamps it at zero and may trim it, so a final line keeps roughly the letter spacing of the
     * line above.
     */
    private float spacing = 0;
    /**
     * Natural, unstretched pixel width of the current line, measured with
     * StaticLayout.getDesiredWidth.
     */
    private float lineWidth;
    /**
     * Character offsets into the text, taken from Layout.getLineStart and getLineEnd; the end
     * offset is exclusive.
     */
    private int lineStart, lineEnd;
    private int lineCount;
    private int lineHeight;
    private int lineIndex = 0;
    private int nextLineIndex = 0;
    /**
     * Y coordinate in the padding-translated content area. It starts at the text size and grows by
     * lineHeight for each line.
     */
    private int baselineY;
    /**
     * Measured width minus horizontal padding; every justified line is stretched to this width.
     */
    private int viewWidth;
    private String currentLine, nextLine;
    private int nextLineStart;
    private int nextLineEnd;

    /**
     * Draws characters one at a time from drawX, adding an equal gap after each so the gaps
     * together cover viewWidth - lineWidth. Example: viewWidth 300, lineWidth 270 and 11
     * characters give count 10 and a spacing of 3 px. Returns the spacing so the caller can keep
     * it.
     */
    private float drawJustifiedLine(Canvas canvas, String line, float lineWidth, int baselineY, float drawX) {
        // A line longer than three characters that opens with two spaces gets a prefix string
        // drawn at drawX. drawX then advances by the width of a second string, and the first three
        // characters are dropped before spreading.
        if(hasLeadingSpaces(line)) {
            canvas.drawText(Base64DecryptUtils.decrypt(new byte[]{}, 25), drawX, baselineY, getPaint());
            drawX += StaticLayout.getDesiredWidth(Base64DecryptUtils.decrypt(new byte[]{}, 82), getPaint());
            line = line.substring(3);
        }

        // 균등 분할
        int count = line.length() - 1;
        // Set to 2 when the line opens with two ideographic spaces. That pair is drawn as one
        // string at natural width, so the indent itself is not stretched.
        int startCharacterOnSameLine = 0;
        // 다음 줄 아닌 현재 줄에 대한 조판 마크 '기호(12288) 두 개가 연이어서 나오는 경우로 들여쓰기 적용
        if( ( line.length() > 2 ) &&
                ( line.charAt(0) == 0x3000 ) &&
                ( line.charAt(1) == 0x3000 ) ) {
            startCharacterOnSameLine = 2;
            String startStr = line.substring(0, startCharacterOnSameLine);
            float startWidth = StaticLayout.getDesiredWidth(startStr, getPaint());
            canvas.drawText(startStr, drawX, baselineY, getPaint());
            drawX += startWidth;
        }
        float spacing = (viewWidth - lineWidth) / count;
        for (int i = startCharacterOnSameLine; i < line.length(); i++) {
            String character = String.valueOf(line.charAt(i));
            float charWidth = StaticLayout.getDesiredWidth(character, getPaint());
            canvas.drawText(character, drawX, baselineY, getPaint());
            // Each step advances by the glyph's own width plus the gap. No gap is needed after the
            // last character, which is why count is the length minus one.
            drawX += charWidth + spacing;
        }
        return spacing;

    }

    /**
     * Simulates drawing the line from drawX with the given spacing, then adds the last character's
     * width once more. If that total reaches viewWidth, the spacing is cut by a third, for example
     * 3 becomes 2. A null or empty line returns the spacing unchanged.
     */
    private float computeSpacing(String line, float drawX, float spacing) {
        int count;
        if(line != null && !TextUtils.isEmpty(line)) {
            count = line.length() - 1;
            float lastChar = StaticLayout.getDesiredWidth(line.substring(count), getPaint());
            // 전체 글자의 넓이
            for (int i = 0; i < line.length(); i++) {
                String character = String.valueOf(line.charAt(i));
                float charWidth = StaticLayout.getDesiredWidth(character, getPaint());
                drawX += charWidth + spacing;
            }
            float plusLast = drawX + lastChar;
            if (plusLast >= viewWidth) {
                // The spacing is reduced only once per call, so the result is not re-checked
                // against viewWidth.
                spacing -= spacing / 3;
            }
        }
        return spacing;
    }

    /**
     * onDraw runs repeatedly, and it adds to baselineY and increments lineIndex. Without this
     * reset, each redraw would start below and after the previous one.
     */
    private void resetState() {
        baselineY = 0;
        spacing = 0;
        lineStart = lineEnd = 0;
        nextLineStart = nextLineEnd = 0;
        lineWidth = 0;
        currentLine = nextLine = "";
        lineHeight = 0;
        lineIndex = nextLineIndex = 0;
    }

    /**
     * Draws a list-item line such as "1. item". The first two characters go at x 0 at natural
     * width, and the rest starts after their combined width. Lines that are null or shorter than
     * two characters draw nothing. The body reads this.baselineY and the lineIndex field, while
     * the prefix uses the parameter; onDraw always passes the field, so both agree.
     */
    private void drawIndentedLine(Canvas canvas, String line, float baselineY) {
        if (line == null || line.isEmpty() || line.length() < 2) {
            return;
        }

        String indentation = line.substring(0, 2);
        String content = line.substring(2);  // 나머지 텍스트

        // 들여쓰기와 본문 그리기
        canvas.drawText(indentation, 0, baselineY, getPaint());
        float indentWidth = StaticLayout.getDesiredWidth(indentation.substring(0, 1), getPaint())
                + StaticLayout.getDesiredWidth(indentation.substring(1, 2), getPaint());

        // 두 번째 부분(본문)을 들여쓰기 이후부터 끝까지 균등 분할
        if (isJustifiable(content) && lineIndex != lineCount - 1) {
            spacing = drawJustifiedLine(canvas, content, lineWidth, this.baselineY, indentWidth);
        } else {
            drawPlainLine(canvas, content, indentWidth);
        }
    }

    /**
     * Requires more than three characters, which also keeps substring(3) in drawJustifiedLine
     * non-empty.
     */
    private boolean hasLeadingSpaces(String line) {
        return (line.length() > 3) && ( line.charAt(0) == ' ') && ( line.charAt(1) == ' ');
    }

    /**
     * Draws the line without full justification, using the carried spacing field clamped to at
     * least zero and possibly trimmed by computeSpacing. The result is stored back in the field. A
     * fresh draw starts with spacing 0, so the line is drawn at natural width until a justified
     * line sets it.
     */
    private void drawPlainLine(Canvas canvas, String line, float drawX) {
        spacing = spacing < 0 ? 0 : spacing;
        spacing = computeSpacing(line, drawX, spacing);
        for (int i = 0; i < line.length(); i++) {
            String character = String.valueOf(line.charAt(i));
            final float charWidth = StaticLayout.getDesiredWidth(character, getPaint());
            canvas.drawText(character, drawX, baselineY, getPaint());
            drawX += charWidth + spacing;
        }
    }

    /**
     * Matches a single digit followed by a period, with more after it. "3. x" matches, while "12.
     * x" and "3." do not.
     */
    private boolean isListItem(String line) {
        if(line == null) {
            return false;
        }
        return !line.isEmpty() && (line.length() > 2) && Character.isDigit(line.charAt(0)) && (line.charAt(1) == '.');
    }

    /**
     * Layout line ranges include a trailing newline, so a line ending in one closes a paragraph
     * and is drawn plainly instead of spread.
     */
    private boolean isJustifiable(String line) {
        if( (line == null) || (line.length() == 0) || (line.charAt(line.length()-1) == '\n')) {
            return false;
        }
        return true;
    }

    public JustifiedTextView(Context context) {
        super(context);
    }

    public JustifiedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public JustifiedTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Must run first, because the rest of onDraw accumulates into the shared fields.
        resetState();
        final TextPaint paint = getPaint();
        // The paint is given the current color and drawable state here because TextView's own
        // drawing, which would normally set them, is skipped.
        paint.setColor(getCurrentTextColor());
        paint.drawableState = getDrawableState();
        viewWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        String lineText = getText().toString();
        // The first baseline sits one text size below the top of the content area.
        baselineY += getTextSize();
        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},42),HexDecryptUtils.decrypt(new byte[]{},101)
                + (lineText != null ? (lineText.length() + "") : Base64DecryptUtils.decrypt(new byte[]{},18)) );

        Layout layout = getLayout();
        // Before the first layout pass there is no Layout. Returning here, before canvas.save,
        // avoids an unmatched restore.
        if (layout == null) return;
        // lines are drawn in the content area, inside the padding
        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());

        Paint.FontMetrics fm = paint.getFontMetrics();
        int textHeight = (int) Math.ceil(fm.descent - fm.ascent);
        // Example: ascent -30 and descent 8 give textHeight 38. With multiplier 1.2 and add 0 that
        // is 45.6, truncated to 45.
        lineHeight = (int) (textHeight * layout.getSpacingMultiplier() + layout.getSpacingAdd());
        lineCount = layout.getLineCount();
        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},17),HexDecryptUtils.decrypt(new byte[]{},251) + lineCount);

        // A single line is drawn whole at x 0 with no justification.
        if (lineCount == 1) {
            canvas.drawText(lineText, 0, baselineY, getPaint());
        }
        else if(lineCount > 1) {
            boolean isFirstListChanged = false;
            if(lineCount == 2) {
                isFirstListChanged = true;
            }
            while (lineIndex < lineCount) {
                nextLineIndex = lineIndex + 1;
                if(nextLineIndex == lineCount - 1) {
                    // The last two lines are drawn together and end the loop
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},212),Base64DecryptUtils.decrypt(new byte[]{},251));

                    lineStart = layout.getLineStart(lineIndex);
                    lineEnd = layout.getLineEnd(lineIndex);
                    nextLineStart = layout.getLineStart(nextLineIndex);
                    nextLineEnd = layout.getLineEnd(nextLineIndex);
                    String subLog = HexDecryptUtils.decrypt(new byte[]{},26) + lineStart + Base64DecryptUtils.decrypt(new byte[]{},72) + lineEnd;
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},216),subLog);

                    subLog = Base64DecryptUtils.decrypt(new byte[]{},59) + nextLineStart + Base64DecryptUtils.decrypt(new byte[]{},195) + nextLineEnd +
                            Base64DecryptUtils.decrypt(new byte[]{},123) + (nextLineEnd - nextLineStart);
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},181),subLog);

                    // A last line shorter than three characters takes the current line's final
                    // character. Example: lines [0,20) and [20,22) become current 0..19 and last
                    // 19..22, so the last line is not left with one or two characters.
                    if ( (nextLineEnd - nextLineStart) < 3) {
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},70),HexDecryptUtils.decrypt(new byte[]{},202));
                        lineWidth = StaticLayout.getDesiredWidth(lineText, lineStart, lineEnd-1, getPaint());
                        currentLine = lineText.substring(lineStart, lineEnd-1);
                        nextLine = lineText.substring(nextLineStart-1, nextLineEnd);
                        subLog = HexDecryptUtils.decrypt(new byte[]{},198) + nextLine + HexDecryptUtils.decrypt(new byte[]{},230) + currentLine +
                                Base64DecryptUtils.decrypt(new byte[]{},252) + lineWidth;
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},158),subLog);
                    }
                    else {
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},194),Base64DecryptUtils.decrypt(new byte[]{},72));
                        lineWidth = StaticLayout.getDesiredWidth(lineText, lineStart, lineEnd, getPaint());
                        currentLine = lineText.substring(lineStart, lineEnd);
                        nextLine = lineText.substring(nextLineStart, nextLineEnd);
                        subLog = HexDecryptUtils.decrypt(new byte[]{},199) + nextLine + HexDecryptUtils.decrypt(new byte[]{},44) + currentLine +
                                HexDecryptUtils.decrypt(new byte[]{},50) + lineWidth;
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},121),subLog);
                    }

                    if( isFirstListChanged && isListItem(currentLine) ) {
                        Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},110),HexDecryptUtils.decrypt(new byte[]{},14));
                        subLog = Base64DecryptUtils.decrypt(new byte[]{},40) + currentLine + Base64DecryptUtils.decrypt(new byte[]{},3) + lineWidth + Base64DecryptUtils.decrypt(new byte[]{},170) + baselineY;
                        Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},60),subLog);
                        drawIndentedLine(canvas, currentLine, baselineY);
                    }
                    else {
                        // In this branch the current line is always spread, without the
                        // isJustifiable check.
                        spacing = drawJustifiedLine(canvas, currentLine, lineWidth, baselineY, 0);
                    }
                    baselineY += lineHeight;
                    // The last line is drawn from x 0 with spacing carried over from the line
                    // above, possibly trimmed.
                    drawPlainLine(canvas, nextLine, 0);
                    break;
                }

                lineStart = layout.getLineStart(lineIndex);
                lineEnd = layout.getLineEnd(lineIndex);
                lineWidth = StaticLayout.getDesiredWidth(lineText, lineStart, lineEnd, getPaint());
                String subLog = HexDecryptUtils.decrypt(new byte[]{},110) + (lineEnd-lineStart) + Base64DecryptUtils.decrypt(new byte[]{},213) + lineStart +
                        HexDecryptUtils.decrypt(new byte[]{},73)+ lineEnd;
                Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},24),subLog);
                currentLine = lineText.substring(lineStart, lineEnd);

                // Only the first line can receive list-item indentation in the general path.
                if(( lineIndex == 0 ) && isListItem(currentLine) ) {
                    Logger.logDebugWithTrace(Base64DecryptUtils.decrypt(new byte[]{},127),Base64DecryptUtils.decrypt(new byte[]{},213));
                    subLog = Base64DecryptUtils.decrypt(new byte[]{},123) + currentLine + HexDecryptUtils.decrypt(new byte[]{},241) + lineWidth +
                            Base64DecryptUtils.decrypt(new byte[]{},237) + baselineY;
                    Logger.logDebugWithTrace(HexDecryptUtils.decrypt(new byte[]{},0),subLog);
                    drawIndentedLine(canvas, currentLine, baselineY);
                }
                else {
                    if(isJustifiable(currentLine) && lineIndex != lineCount-1) {
                        spacing = drawJustifiedLine(canvas, currentLine, lineWidth, baselineY, 0);
                    }
                    else {
                        drawPlainLine(canvas, currentLine, 0);
                    }
                }
                baselineY += lineHeight;
                ++lineIndex;
            }
        }
        // Matches the save above, undoing the padding translation.
        canvas.restore();
    }

    @Override
    public void onLayout(final boolean changed, final int left, final int top, final int right,
                         final int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }
}
