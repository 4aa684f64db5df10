/*
 * Renders text with a bitmap font. init loads the language-name table from a text data file, plus
 * the font's glyph metrics, atlas image and character map; setLangCur then loads one language's
 * strings into textData, addressed by textIndex offsets. Strings are byte arrays of glyph indices,
 * with negative codes for space and line break, and convertString and convertInt build such arrays
 * from Java values. getTextUpdate word-wraps a string by inserting CHAR_CR bytes, and the
 * multiline renderers draw that wrapped form line by line, each glyph clipped to its own cell.
 */
import javax.microedition.lcdui.Image;

public class Gr2DText {
	/**
	 * Bits 0–1 pick horizontal placement (0 left, 1 center, 2 right) and bits 2–3 vertical (0 top,
	 * 1 center, 2 bottom), so ANCHOR_TXT_BOTTOMRIGHT is 2 | 2<<2 = 10.
	 */
	public static final byte ANCHOR_TXT_TOPLEFT = 0;
	public static final byte ANCHOR_TXT_TOP = 1;
	public static final byte ANCHOR_TXT_TOPRIGHT = 2;
	public static final byte ANCHOR_TXT_LEFT = 4;
	public static final byte ANCHOR_TXT_CENTER = 5;
	public static final byte ANCHOR_TXT_RIGHT = 6;
	public static final byte ANCHOR_TXT_BOTTOMLEFT = 8;
	public static final byte ANCHOR_TXT_BOTTOM = 9;
	public static final byte ANCHOR_TXT_BOTTOMRIGHT = 10;
	/**
	 * In text bytes, -1 is a space and -2 a line break; -3 to -7 draw nothing and advance 0.
	 */
	public static final byte CHAR_SPACE = (byte)0xFF;
	public static final byte CHAR_CR = (byte)0xFE;
	/**
	 * Bytes at or below CHAR_LAST encode glyph indices 128 and up: getCharIndex maps byte b to 120
	 * - b, so -8 is glyph 128 and -10 glyph 130. renderChar also returns this value to flag a line
	 * break.
	 */
	public static final byte CHAR_LAST = (byte)0xF8;
	private static final byte[] TEXTS_ANCHOR_SHIFT = {31, 1, 0};
	private static final int RETURN_WORD_WIDTH = 0;
	private static final int RETURN_END = 1;
	/**
	 * Source position in fontImage and width per glyph index, plus shared metrics, all filled by
	 * loadDef.
	 */
	private static int[] fontX;
	private static int[] fontY;
	private static byte[] fontWidths;
	private static byte fontHeight;
	private static byte fontSpace;
	private static byte fontInterchar;
	private static String fontMap;
	
	private static Image fontImage = null;

	/**
	 * String n spans textData from textIndex[n] up to but excluding textIndex[n+1], so textIndex
	 * has one more entry than there are strings; both stay null until setLangCur succeeds.
	 */
	private static byte[] textData;
	private static short[] textIndex;
	
	private static int langCurrent = 0;
	private static int langCount = 0;
	private static short[] langNameIndexes;
	private static byte[] langNameTexts;
	
	private static String dataFile;
	
	/**
	 * Reads the header: an int skipped here, an entry count n, n name offsets and the name bytes,
	 * giving n-1 language names. Strings load later through setLangCur. The font definition loads
	 * before the map because loadMap reads one line per glyph counted in fontX. Any exception is
	 * printed and the remaining steps are skipped.
	 */
	public static final void init(String textFilePath, String fontDataFilePath){
		try{
			dataFile = textFilePath;
			GUtillIo.initRead(dataFile);
			GUtillIo.readInt();
			int len = GUtillIo.readByte();
			langCount = len-1; // set lang count;
			langNameIndexes = GUtillIo.readShortArray(len);
			len = GUtillIo.readShort();
			langNameTexts = GUtillIo.readByteArray(len);
			langCurrent = 0;// set default lang is first
			GUtillIo.closeRead();
			loadDef();
			loadImg();
			loadMap();
		}catch(Exception e){e.printStackTrace();}
	}
	
	private static final void loadImg() throws Exception {
		fontImage = Gr2D.createImage("/f1");
	}

	/**
	 * convertString finds a glyph index by counting '\n' characters before a character in fontMap,
	 * so the glyph lines must stay separated by '\n' in the joined string.
	 */
	private static final void loadMap() throws Exception{
		GUtillIo.initRead("/f1.map");
		GUtillIo.skip(2);
		StringBuffer map = new StringBuffer();
		for(int i=0;i<fontX.length;i++){
			map.append(GUtillIo.readLine());
		}
		fontMap = map.toString();
		GUtillIo.closeRead();
	}
	
	private static final void loadDef() throws Exception{
		GUtillIo.initRead("/f1.def");
		int num = GUtillIo.readUnsignedByte();
		fontX = GUtillIo.readUnsignedByteArray(num);
		fontY = GUtillIo.readUnsignedByteArray(num);
		fontWidths = GUtillIo.readByteArray(num);
		fontHeight = GUtillIo.readByte();
		fontSpace = GUtillIo.readByte();
		fontInterchar = GUtillIo.readByte();
		// The value read is replaced by 0, so every width calculation adds no gap between glyphs.
		fontInterchar = 0;
		GUtillIo.closeRead();
	}

	/**
	 * The file is a chain of length-prefixed blocks: the first int is the header's length, and
	 * each int in the loop is the length of one earlier language's block, skipped to reach block
	 * langId. Inside it the length int is skipped, then a short count of offsets and a short byte
	 * count of text data follow. langCurrent changes only if every read succeeds; errors are
	 * printed and swallowed.
	 */
	public static final void setLangCur(int langId){
		try{
			GUtillIo.initRead(dataFile);
			int skip = GUtillIo.readInt();
			GUtillIo.skip(skip);
			int cur = 0;
			while(cur<langId){
				++cur;
				skip = GUtillIo.readInt();
				GUtillIo.skip(skip);
			}
			GUtillIo.readInt();
			textIndex = GUtillIo.readShortArray(GUtillIo.readShort());
			textData = GUtillIo.readByteArray(GUtillIo.readShort());
			GUtillIo.closeRead();
			langCurrent = langId;
		}catch(Exception e){e.printStackTrace();}
	}

	public static final int getLangCount(){
		return langCount;
	}

	public static final int getLangCur(){
		return langCurrent;
	}

	/**
	 * Takes the bytes between two adjacent offsets, so index ranges from 0 to getLangCount()-1.
	 */
	public static final byte[] getLangName(int index){
		int begin = langNameIndexes[index];
		int len = langNameIndexes[index+1]-begin;
		return GUtillArray.get(langNameTexts, begin, len);
	}
	
	/**
	 * get width text
	 * was added width of space between words
	 * was not added width interchar of last char
	 * @param textId
	 */
	public static int getTextWidth(int textId){
		// Negative codes, line breaks included, count as fontSpace; one trailing gap is removed
		// because no glyph follows the last one, so an empty string gives -fontInterchar.
		int result = 0;
		for(int i=textIndex[textId];i<textIndex[textId+1];i++){
			int charIndex = getCharIndex(textData[i]);
			result+=(charIndex<0? fontSpace:fontWidths[charIndex])+fontInterchar;
		}
		return result-fontInterchar;
	}

	/**
	 * get with text
	 * was added width of space between words
	 * was not added width interchar of last char
	 * @param text
	 */
	public static int getTextWidth(byte[] text){
		int result = 0;
		for(int i=0, length = text.length;i<length;i++){
			int charIndex = getCharIndex(text[i]);
			result+=(charIndex<0? fontSpace:fontWidths[charIndex])+fontInterchar;
		}
		return result-fontInterchar;
	}
	
	public static byte getFontHeight(){
		return fontHeight;
	}
	
	public static byte getFontInterChar(){
		return fontInterchar;
	}
	
	public static final int getTextLineCount(int textId, int textW){
		int lineCount = 1;
		byte[] text = getTextUpdate(textId, textW);
		for(int i=0, length = text.length;i<length; i++){
			if(text[i] == CHAR_CR) lineCount++;
		}
		return lineCount;
	}
	
	/**
	 * Words, which are runs ended by any negative code, are copied whole, and a CHAR_CR goes
	 * before a word that would overflow a line already holding text. Example: with textW 50 and
	 * two words each measuring 30 with their space, the first fits; the second pushes the line
	 * past 50, so a break is added and that word is processed again from width 0.
	 */
	public static byte[] getTextUpdate(int textId, int textW){
		byte[] lines = new byte[0];
		int lineWidthCurrent = 0;
		for(int i=textIndex[textId];i<textIndex[textId+1];i++){
			if(textData[i] == CHAR_CR){
				lineWidthCurrent = 0;
				lines = GUtillArray.add(lines, CHAR_CR);
			}else
			{
				int to = textIndex[textId+1];
				int[] temp = getWordWidth(i, to);
				lineWidthCurrent+=temp[RETURN_WORD_WIDTH];
				// i-- cancels the loop's i++, so this word is measured again on the fresh line.
				if(lineWidthCurrent>textW && lineWidthCurrent!=temp[RETURN_WORD_WIDTH]){
					i--;
					lineWidthCurrent = 0;
					lines = GUtillArray.add(lines, CHAR_CR);
				}else
				// word is very long
				if(lineWidthCurrent>textW + fontSpace + fontInterchar && lineWidthCurrent == temp[RETURN_WORD_WIDTH]){
					int width = 0;
					for(int j=i; j<to; j++){
						int charId = textData[j];
						if(charId<=CHAR_LAST) charId = 128 - (charId - CHAR_LAST);
						if(charId<0) continue;
						width += (fontWidths[charId]+fontInterchar);
						if(width>textW){
							if(j == i) j++;// a glyph wider than the line stands alone
							for(int k = i; k<j; k++)
								lines = GUtillArray.add(lines, textData[k]);// paste word
							lines = GUtillArray.add(lines, CHAR_CR);// new line
							lineWidthCurrent = 0;
							i = j-1;
							break;
						}
					}
				}else
				{
					// Without a terminator RETURN_END is the string's last position, so this
					// copies up to it and the append below adds that last byte itself.
					for(int j=i; j<temp[RETURN_END]; j++)
						lines = GUtillArray.add(lines, textData[j]);// paste word
					lineWidthCurrent += fontSpace + fontInterchar;// space between word
					// i jumps to the terminator, and the loop's i++ starts the next word after it.
					lines = GUtillArray.add(lines, textData[(i = temp[RETURN_END])]);// return from end
					if(textData[i] == CHAR_CR) lineWidthCurrent = 0;//new line
				}
			}
		}
		return lines;
	}
	
	public static void renderSymbol(int symbolId, int x, int y, int anchor){
		// symbolId is a glyph index, not an encoded text byte, since it indexes fontWidths
		// directly.
		if((anchor&3) != 0) x+=anchorOffset(anchor&3, fontWidths[symbolId]);
		if(anchor > 3) y+=anchorOffset(anchor>>>2, fontHeight);
		Gr2D.saveClip();
		x+=renderChar(symbolId, x, y);
		Gr2D.restoreClip();
	}
	
	public static final byte getSymbolWidth(int symbolId) {
		return fontWidths[symbolId];
	}
	
	public static final void renderTextLine(int textId, int x, int y, int anchor){
		// With ANCHOR_TXT_CENTER and a width of 40, the start moves left by 20 and up by half the
		// font height.
		if( (anchor&3) != 0 ) x += anchorOffset( anchor&3, getTextWidth(textId) );
		if( anchor > 3 ) y += anchorOffset( anchor>>>2, fontHeight);
		// Saved because renderChar replaces the clip with each glyph's cell.
		Gr2D.saveClip();
		for(int i=textIndex[textId]; i<textIndex[textId+1]; i++){
			x += renderChar(textData[i], x, y);
		}
		Gr2D.restoreClip();
	}
	
	/**
	 * Returns decimal digit values, most significant first, which the renderers draw as glyph
	 * indices 0–9; 305 gives {3,0,5}. Zero and negative numbers count no digits, so both yield
	 * {0}.
	 */
	public static final byte[] convertInt(int number){
		int length = 0;
		for(int temp = number;temp>0;){
			temp/=10;
			length++;
		}
		byte[] result = new byte[number==0?1:length];
		for(int temp = number, i=length;--i>=0;){
			result[i]=(byte)(temp%10);
			temp/=10;
		}
		return result;
	}
	
	/**
	 * Characters missing from the font map are dropped by convertString before measuring and
	 * drawing.
	 */
	public static final void renderString(String value, int x, int y, int anchor){
		byte[] text = convertString(value);
		int textLength = text.length;
		if((anchor&3) != 0) x += anchorOffset(anchor&3, getTextWidth(text));
		if(anchor > 3) y += anchorOffset(anchor>>>2, fontHeight);
		Gr2D.saveClip();
		for(int i=0; i<textLength; i++){
			x += renderChar(text[i], x, y);
		}
		Gr2D.restoreClip();
	}

	/**
	 * Draws lines lineFirst to lineFirst+lineCount-1 of the wrapped string, numbering from 1, with
	 * the first drawn line at y. Earlier lines are skipped by counting CHAR_CR bytes without
	 * moving y. The vertical anchor bits are not applied here.
	 */
	public static final void renderTextMultiline(int textId, int lineFirst, int lineCount, int textW, int x, int y, int anchor){
		int lineEnd = lineFirst+lineCount;
		int lineCurrent = 1;
		byte[] text = getTextUpdate(textId, textW);
		int count = text.length;
		int[] xFirst = getTextLinesWidth(text, textId, textW);
		int length = xFirst.length;
		int i;
		if((anchor&3) != 0){
			for(int k = 0; k<length;k++) xFirst[k] = x + anchorOffset(anchor&3, xFirst[k]);
		}else
		{
			for(i = 0; i<length;i++) xFirst[i] = x;
		}
		int drawX = xFirst[0];
		int drawY = y;
		Gr2D.saveClip();
		for(i=0; i<count; i++){
			if(lineCurrent>=lineFirst && lineCurrent<lineEnd){
				int charWidth = renderChar(text[i], drawX, drawY);
				// renderChar returns CHAR_LAST only for a line break, so that value starts the
				// next line instead of advancing x.
				if(charWidth != CHAR_LAST)
					drawX += charWidth;
				else
				{
					lineCurrent ++;
					drawY+=fontHeight;
					drawX = xFirst[lineCurrent-1];
				}
			}else if(lineCurrent<lineFirst && text[i]==CHAR_CR)
			{
				lineCurrent++;
				drawX = xFirst[lineCurrent-1];
			}else if(lineCurrent>=lineEnd) break;
		}
		Gr2D.restoreClip();
	}
	
	/**
	 * Draws already wrapped bytes, stopping after symbolCount bytes of visible lines, line breaks
	 * included as in getSymbolCount. If caretId is not -1, it then draws glyph caretId where the
	 * next byte would go. text must not have more lines than the wrapped textId at textW, since
	 * the per-line offsets are sized from that.
	 */
	public static final void renderTextMultiline(int textId, byte[] text, int symbolCount, int lineFirst, int lineCount, int textW, int x, int y, int caretId, int anchor){
		int lineEnd = lineFirst+lineCount;
		int lineCurrent = 1;
		int textLen = text.length;
		int[] xFirst = getTextLinesWidth(text, textId, textW);
		int length = xFirst.length;
		int i;
		if((anchor&3) != 0){
			for(int k = 0; k<length;k++) xFirst[k] = x + anchorOffset(anchor&3, xFirst[k]);
		}else
		{
			for(i = 0; i<length;i++) xFirst[i] = x;
		}
		int drawX = xFirst[0];
		int drawY = y;
		int count = 0;
		Gr2D.saveClip();
		for(i=0; i<textLen; i++){
			if(lineCurrent>=lineFirst && lineCurrent<lineEnd){
				if(count >= symbolCount){
					if(caretId!=-1) renderChar(caretId, drawX, drawY);
					break;
				}
				int charWidth = renderChar(text[i], drawX, drawY);
				if(charWidth != CHAR_LAST)
					drawX += charWidth;
				else
				{
					lineCurrent ++;
					drawY+=fontHeight;
					drawX = xFirst[lineCurrent-1];
				}
				count++;
			}else if(lineCurrent<lineFirst && text[i]==CHAR_CR)
			{
				lineCurrent++;
				drawX = xFirst[lineCurrent-1];
			}else if(lineCurrent>=lineEnd) break;
		}
		Gr2D.restoreClip();
	}

	/**
	 * Draws every line; lines are indexed from 0 here, matching xFirst directly.
	 */
	public static void renderTextMultiline(int textId, int textW, int x, int y, int anchor){
		int lineCurrent = 0;
		byte[] text = getTextUpdate(textId, textW);
		int count = text.length;
		int[] xFirst = getTextLinesWidth(text, textId, textW);
		int length = xFirst.length;
		int i;
		if((anchor&3) != 0){
			for(int k = 0; k<length;k++) xFirst[k] = x + anchorOffset(anchor&3, xFirst[k]);
		}else
		{
			for(i = 0; i<length;i++) xFirst[i] = x;
		}
		int drawY = y;
		// The offset is added once per line, so the whole block is anchored: three lines of height
		// 10, centered, move up 3 × 5 = 15.
		if(anchor > 3){
			for(i = 0; i<length;i++) drawY += anchorOffset(anchor>>>2, fontHeight) ;
		}
		int drawX = xFirst[lineCurrent];
		Gr2D.saveClip();
		for(i=0; i<count; i++){
			int charWidth = renderChar(text[i], drawX, drawY);
			if(charWidth != CHAR_LAST)
				drawX += charWidth;
			else
			{
				lineCurrent++;
				drawY+=fontHeight;
				drawX = xFirst[lineCurrent];
			}
		}
		Gr2D.restoreClip();
	}
	
	/**
	 * Sums glyph width plus gap per line, splitting at CHAR_CR; unlike getTextWidth, each line
	 * keeps its trailing gap. The array is sized by the wrapped line count of textId, so texts
	 * must not have more lines than that.
	 */
	private static final int[] getTextLinesWidth(byte[] texts, int textId, int textW){
		int count = texts.length;
		int lineCount = getTextLineCount(textId, textW);
		int lineCurrent = 0;
		int[] lineWidth = new int[lineCount];
		int i;
		for(i=0; i<lineCount; i++) lineWidth[i] = 0;
		for(i=0;i<count;i++){
			if(texts[i] != CHAR_CR)//new line
				lineWidth[lineCurrent]+=(getCharIndex(texts[i])<0?fontSpace:fontWidths[getCharIndex(texts[i])])+fontInterchar;
			else
				lineCurrent++;
		}
		return lineWidth;
	}

	/**
	 * get width word from position let to position to
	 * @param fromPos begin word
	 * @param toPos end limit
	 * @return int[2]
	 * 	[0] - word width
	 *  [1] - end word
	 */
	private static int[] getWordWidth(int fromPos, int toPos){
		int wordWidth = 0;
		int spaceId = toPos - 1;
		int[] result = new int[2];
		// The scan stops at the first negative code, counting it as one space and recording it as
		// the word end; without one the end stays toPos-1. Any exception, such as a glyph index
		// past fontWidths, ends the scan with the width summed so far.
		try{
			for(int i=fromPos; i<toPos; i++){
				int charId = textData[i];
				if(charId<=CHAR_LAST) charId = 128 - (charId - CHAR_LAST);
				if(charId<0){
					wordWidth+=fontSpace+fontInterchar;
					spaceId = i;
					break;
				}
				wordWidth += (fontWidths[charId]+fontInterchar);
			}
		}catch(Exception e){
		}
		result[RETURN_WORD_WIDTH] = wordWidth;
		result[RETURN_END] = spaceId;
		return result;
	}

	/**
	 * Counts bytes, line breaks included, on lines lineFirst through lineLast inclusive, numbering
	 * lines from 1.
	 */
	public static final int getSymbolCount(byte[] text, int lineFirst, int lineLast, int textW){
		int result = 0;
		int lineCur = 1;
		for(int i=0, length = text.length;i<length;i++){
			if(lineCur>=lineFirst && lineCur<=lineLast){
				result++;
				if(text[i] == CHAR_CR) lineCur++;
			}else if(lineCur<lineFirst && text[i]==CHAR_CR)
				lineCur++;
		else if(lineCur>lineLast) 
			break;
		}
		return result;
	}
	
	private static final int getCharIndex(int charId) {
		int result = charId;
		if(charId<=CHAR_LAST) result = 128 - (charId - CHAR_LAST);
		return result;
	}
	
	/**
	 * Returns how far x advances: width plus gap for a glyph, fontSpace for a space, the CHAR_LAST
	 * flag for a line break and 0 for other negative codes. The atlas is offset by the glyph's
	 * source position so the clipped cell shows only that glyph.
	 */
	private static final int renderChar(int charId, int x, int y){
		int charIndex = getCharIndex(charId);
		if(charIndex>=0) 
		{
			Gr2D.setClip(x, y, fontWidths[charIndex], fontHeight);
			Gr2D.renderImage( fontImage, x-fontX[charIndex], y-fontY[charIndex], 0);
		}
		return (charIndex>=0? fontWidths[charIndex]+fontInterchar:(charIndex>-2?fontSpace:(charIndex==CHAR_CR?CHAR_LAST:(charIndex==CHAR_SPACE?fontSpace:0))));
	}
	
	public static final byte[] getText(int textId){
		int length = textIndex[textId+1]-textIndex[textId];
		byte[] result = GUtillArray.get(textData, textIndex[textId], length);
		return result;
	}
	
	public static final void renderTextLine(byte[] text, int x, int y, int anchor){
		renderTextLine(text, x, y, fontInterchar, anchor);
	}
	
	/**
	 * Each advance swaps fontInterchar for interchar, and the anchoring width adds interchar once
	 * per byte, so 4 bytes with interchar 2 widen it by 8.
	 */
	public static final void renderTextLine(byte[] text, int x, int y, int interchar, int anchor){
		int length = text.length;
		int width = getTextWidth(text) + length*interchar;
		if( (anchor&3) != 0 ) x += anchorOffset( anchor&3, width );
		if( anchor > 3 ) y += anchorOffset( anchor>>>2, fontHeight);
		Gr2D.saveClip();
		for(int i=0; i<length; i++){
			x += renderChar(text[i], x, y)-fontInterchar+interchar;
		}
		Gr2D.restoreClip();
	}
	

	/**
	 * For a non-negative size, index 0 shifts by 31 and gives 0, index 1 gives minus half and
	 * index 2 minus the full size: 40 gives 0, -20 or -40.
	 */
	private static int anchorOffset( int anchor, int size) { return -(size>>>TEXTS_ANCHOR_SHIFT[anchor]); }
	
	/**
	 * Space and '\n' map to their codes; any other character maps to the count k of '\n' before
	 * its first position in fontMap, stored as 120 - k when k is 128 or more. With map "A\nB", 'B'
	 * is glyph 1. Unmapped characters are dropped and the array trimmed.
	 */
	public static final byte[] convertString(String value){
		int valLen = value.length();
		byte[] res = new byte[valLen];
		int offset = 0;
		short k = 0;
		int pos;
		for(int i=0; i<valLen; i++){
			if(value.charAt(i) == ' ')
				res[i - offset] = CHAR_SPACE;
			else 
			if(value.charAt(i) == '\n')
				res[i - offset] = CHAR_CR;
			else
			{
				k = 0;
				pos = fontMap.indexOf(value.charAt(i));
				if(pos==-1){ offset++; continue; }
				// j stops at 1, so a '\n' at position 0 is never counted.
				for(int j = pos;j>0;j--){
					if(fontMap.charAt(j)=='\n') k++;
				}
				res[i - offset] = (k<128?(byte)k:(byte)(-((k-128)+8)));
			}
		}
		valLen -= offset;
		byte[] temp = new byte[valLen];
		System.arraycopy(res, 0, temp, 0, valLen);
		return temp;
	}
	
	/**
	 * Replaces the first byte equal to replaceId in string textId with the converted newText and
	 * moves every later offset by replaceTextLength-1. A 3-byte replacement grows textData by 2
	 * and adds 2 from textIndex[textId+1] on; an empty one removes the byte; no match changes
	 * nothing. Bytes compare sign-extended, so only replaceId from -128 to 127 can match.
	 */
	public static void updateText(int textId, short replaceId, String newText){
		try{
		byte[] replaceText = convertString(newText);
		int replaceTextLength = replaceText.length;
		int textLength = textIndex[textId+1]-textIndex[textId];
		byte[] text = new byte[textLength];
		System.arraycopy(textData, textIndex[textId], text, 0, textLength);
		int i = 0;
		for(; i<textLength; i++){
			if(text[i] != replaceId) continue;
			byte[] temp = new byte[textLength+replaceTextLength-1];
			//copy before
			System.arraycopy(text, 0, temp, 0, i);
			//symbol for replace
			System.arraycopy(replaceText, 0, temp, i, replaceTextLength);
			//symbol last text
			System.arraycopy(text, i+1, temp, i+replaceTextLength, textLength-i-1);
			text = temp;
			break;
		}
		// i stops short of textLength only when a match was replaced.
		if(i!=textLength){
			byte[] temp = new byte[textData.length-1+replaceTextLength];
			System.arraycopy(	textData,
								0,
								temp, 
								0,
								textIndex[textId]);// before text id
			System.arraycopy(	text,
								0, 
								temp, 
								textIndex[textId],
								text.length);// changed text
			System.arraycopy(	textData, 
								textIndex[textId+1], 
								temp, 
								textIndex[textId]+text.length,
								textData.length-textIndex[textId+1]);//after text id
			textData = temp;
			int count = textIndex.length;
			for(i = textId+1; i<count; i++){
				textIndex[i]+=replaceTextLength-1;
			}
		}
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
}
