/*
 * Turns an index into a string: two neighbouring entries of an offset table bound a run in a
 * character index table, and each position in that run picks a character from a lookup table, with
 * every table split into fixed-size string blocks.
 */
package soltezo.gfxtoolpro.faug;

public class StringFunctions
{
	private static final int OFFSET_BLOCK_SIZE = 4096;
	
	private static final int CHAR_BLOCK_SIZE = 8192;
	
	private static final String[] charLookup = {""};
	
	private static final String[] offsetData = {""};
	
	private static final String[] charIndex = {""};
	
	// Rebuilds a string from its offset table and the character lookup tables.
	public static String getStringVal(int idx)
	{
		final int offsetBlock = (idx) / OFFSET_BLOCK_SIZE;
		final int offsetOffset = (idx) % OFFSET_BLOCK_SIZE;
		// The string ends where the next entry's string starts, so an entry is read at idx plus
		// one, which may fall in the next block; index 4095 reads entry 0 of block 1.
		idx++;
		final int nextOffsetBlock = (idx) / OFFSET_BLOCK_SIZE;
		final int nextOffsetOffset = (idx) % OFFSET_BLOCK_SIZE;
		
		final String offsetBlockData = offsetData[offsetBlock];
		final String nextOffsetBlockData =	offsetData[nextOffsetBlock];
		
		// Each offset takes two chars, low half first, so entry 5 uses chars 10 and 11.
		final int startIndex = (
			offsetBlockData.charAt(offsetOffset * 2) |
			(offsetBlockData.charAt(offsetOffset * 2 + 1) << 16)
		);
		final int endIndex = (
			nextOffsetBlockData.charAt(nextOffsetOffset * 2) |
			(nextOffsetBlockData.charAt(nextOffsetOffset * 2 + 1) << 16)
		);
		
		// Equal offsets give an empty string.
		final char[] currentStringArr = new char[endIndex - startIndex];
		for(int i = 0; i < currentStringArr.length; i++)
		{
			final int cIdx = startIndex + i;
			final char charIdx = charIndex[cIdx / CHAR_BLOCK_SIZE].charAt(cIdx % CHAR_BLOCK_SIZE);
			currentStringArr[i] = charLookup[charIdx / CHAR_BLOCK_SIZE].charAt(charIdx % CHAR_BLOCK_SIZE);
		}
		
		return new String(currentStringArr);
	}
	
}
