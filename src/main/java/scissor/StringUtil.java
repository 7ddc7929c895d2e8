package scissor;

import java.text.DateFormat;
import java.util.Date;
import java.util.Scanner;

/**
 * Some static methods that may be useful for formatting string.
 */
public class StringUtil 
{
	/**
	 * Format a string to a given field width.  If the string is too long for
	 * the field, then it is either truncated or allowed to extend past the 
	 * fill with.  The string is assumed to be managed on the right of a field
	 * (i.e. padded with leading spaces) if there is room.  When truncated,
	 * the left-most characters are chopped off.
	 * 
	 * @param str String to represent.
	 * @param fieldWidth Width to adjust string to.
	 * @param chop If true, truncate strings that are too long.
	 * @return String with a size of field width.
	 */
	public static String formatRight(String str, int fieldWidth, boolean chop)
	{
		// A string exactly fieldWidth long is returned unchanged. Example: ("abcdef", 4, true)
		// gives "cdef"; ("abc", 5, false) gives "  abc".
		if (str.length() >= fieldWidth)
			if (chop)
				return str.substring(str.length() - fieldWidth);
			else
				return str;
		else
		{
			StringBuffer buffer = new StringBuffer(fieldWidth);
			for (int i = 0; i < fieldWidth - str.length(); i++) buffer.append(' ');
			buffer.append(str);
			return buffer.toString();
		}
	}
	
	/**
	 * Format a string to a given field width.  If the string is too long for
	 * the field, then it is either truncated or allowed to extend past the 
	 * end of the field.  The string is assumed to be managed on the left of 
	 * a field (i.e. padded with spaces on the right) if there is room.  
	 * When truncated, the right-most characters are chopped off.
	 * 
	 * @param str String to represent.
	 * @param fieldWidth Width to adjust string to.
	 * @param chop If true, truncate strings that are too long.
	 * @return String with a size of field width.
	 */
	public static String formatLeft(String str, int fieldWidth, boolean chop)
	{
		// Example: ("abcdef", 4, true) gives "abcd"; ("abc", 5, false) gives "abc  ".
		if (str.length() >= fieldWidth)
			if (chop)
				return str.substring(0, fieldWidth);
			else
				return str;
		else
		{
			StringBuffer buffer = new StringBuffer(fieldWidth);
			buffer.append(str);
			for (int i = 0; i < fieldWidth - str.length(); i++) buffer.append(' ');
			return buffer.toString();
		}
	}
	
	/**
	 * Format a string to a given field width.  If the string is too long for
	 * the field, then it is either truncated or allowed to extend past the 
	 * fill with.  The string is assumed to be centered for the field if there
	 * is room.  When truncated, the left-most characters are chopped off.
	 * 
	 * @param str String to represent.
	 * @param fieldWidth Width to adjust string to.
	 * @param chop If true, truncate strings that are too long.
	 * @return String with a size of field width.
	 */
	public static String formatCentre(String str, int fieldWidth, boolean chop)
	{
		// Truncation keeps the right-most characters, the same as formatRight.
		if (str.length() >= fieldWidth)
			if (chop)
				return str.substring(str.length() - fieldWidth);
			else
				return str;
		else
		{
			StringBuffer buffer = new StringBuffer(fieldWidth);
			// Leading padding is rounded down, so an odd leftover space goes on the right.
			// Example: "ab" in width 7 gets 2 leading and 3 trailing spaces.
			for (int i = 0; i < (fieldWidth - str.length()) / 2; i++) buffer.append(' ');
			buffer.append(str);
			while (buffer.length() < fieldWidth) buffer.append(' ');
			return buffer.toString();
		}
	}
	
	/**
	 * Create a string form an integer padded by leading zeros.  The minimum 
	 * width is the given fieldWidth, however, if the number has more digits
	 * then those are used.
	 * 
	 * @param val Value to be converted.
	 * @param fieldWidth Minimum number of digits to display (with leading zeros).
	 * @return String with the integer formatted.
	 */
	public static String zeroPad(int val, int fieldWidth)
	{
		// Example: (42, 5) gives "00042"; (123456, 3) gives "123456", since long values are never
		// cut. A minus sign counts in the width and stays in front: (-42, 5) gives "-0042".
		String str = String.valueOf(Math.abs((long) val));
		while (str.length() < fieldWidth - (val < 0 ? 1 : 0)) str = "0" + str;
		return (val < 0 ? "-" : "") + str;
	}
	
	/**
	 * Generate a string identifying the current date and time.
	 * 
	 * @return Current date and time as a string.
	 */
	public static String dateTimeStr()
	{
		// Uses the default locale's date and time style and the default time zone, so the text
		// varies between machines.
		return DateFormat.getDateTimeInstance().format(new Date());
	}
	
	/**
	 * Just a nice utility to get a bunch of spaces.
	 * 
	 * @param n Number of spaces needed.
	 * @return a string of the given length with all spaces.
	 */
	public static String spaces(int n)
	{
		String SPACES =
				"                                                                                                    ";
		// n must lie between 0 and the literal's length. Otherwise substring throws
		// StringIndexOutOfBoundsException.
		return SPACES.substring(0,n);
	}
	
	/**
	 * A method to compute the editing distance between two strings.  The 
	 * distance is the minimum number of editing operations to convert one string 
	 * to match the other.  The options include insert, delete, modify, 
	 * and exchange (i.e. two adjacent characters that switch places).
	 * 
	 * @param a String a to be edited.
	 * @param b String b to be edited to match a.
	 * @param addCost Cost associated with adding a character to a.
	 * @param delCost Cost associated with removing a character from a.
	 * @param modCost Cost associated with a modifying a single character of a.
	 * @param transCost Cost associated with transpositions.
	 * @return The min number of editing operations needed for a to match b.
	 */
	public static double editDist(String a, String b, double addCost, double delCost, double modCost, double transCost)
	{
		// Row i of the table stands for the first i characters of a, and column j for the first j
		// characters of b.
		int n = a.length()+1;		// length of 'a' + null column
		int m = b.length()+1;		// length of 'b' + null row
		
		double[][] dist = new double[n+1][m+1];		// distances to return
		
		// Initialize the boundary cases.
		
		dist[0][0] = 0;		// cost to transform an empty string to another empty string
		
		// Column 0 is the cost of turning a prefix of a into the empty string: i deletions, or i *
		// delCost.
		for (int i = 1; i < n; i++) dist[i][0] = dist[i-1][0] + delCost;	// cost for deleting all columns to convert empty string
		// Row 0 is the cost of building a prefix of b from nothing: j additions.
		for (int j = 1; j < m; j++) dist[0][j] = dist[0][j-1] + addCost;	// cost for adding all the rows to convert empty string
		
		// Fill the table using dynamic programming.
		
		for (int i = 1; i < n; i++)
		{
			for (int j = 1; j < m; j++)
			{
				// Start with the modify.
				
				double best = dist[i-1][j-1] + modCost;			// cost for mod
				// A match carries the diagonal cost over for free. The delete, add and
				// transposition options below can still beat it.
				if (a.charAt(i-1) == b.charAt(j-1))
					best = dist[i-1][j-1];						// mod not needed
				
				// Consider the deletion cost.
				
				if (dist[i-1][j] + delCost < best)
					best = dist[i-1][j] + delCost;
				
				// Consider the adding cost.
				
				if (dist[i][j-1] + addCost < best)
					best = dist[i][j-1] + addCost;
				
				// Consider a transposition.  Note the matrix is one larger, hence
				// the size for this is 2 off.
				
				if (i > 1 && j > 1 &&
						a.charAt(i-1) == b.charAt(j-2) &&
						a.charAt(i-2) == b.charAt(j-1) &&
						dist[i-2][j-2] + transCost < best)
					best = dist[i-2][j-2] + transCost;
					
				// Update the matrix.
				
				dist[i][j] = best;
			}
		}
		
		// Return the cost using all of the string.  Remember the size of the
		// matrix is larger to account for the empty cases so the last index
		// is one less than the size.
		
		return dist[n-1][m-1];
	}
	
	/**
	 * Get the edit distance between two strings assuming the default values are okay
	 * for all of the costs.
	 * 
	 * @param a String a to be edited.
	 * @param b String b to be edited to match a.
	 * @return The min number of editing operations needed for a to match b.
	 */
	public static double editDist(String a, String b) { return editDist(a, b, 1, 1, 1, 1); }
	
	/**
	 * Scan the next element in the scanner.  If the element begins with a quote, then
	 * scan as many words as needed to the end quote.  Otherwise, scan just one word.
	 * 
	 * @param scanner A scanner to use to extract tokens.
	 * @return The next string token form the scanner or null if nothing more.
	 */
	public static String scanString(Scanner scanner)
	{
		// Get the next token from the scanner.  If none, return null; if it does
		// not start with a quote, then just return the token.
		
		if (!scanner.hasNext()) return null;
		String str = scanner.next();
		if (!str.startsWith("\"")) return str;
		
		// A quote was found, so continue to read tokens until we get to one that
		// ends with a quote and everything else together.  If the input runs out
		// first, return what was collected.
		
		str = str.substring(1);
		// Whitespace between the tokens is collapsed to one space. Example: tokens "a and b" give
		// "a b". A lone quote token becomes empty after stripping, and reading continues.
		while (!str.endsWith("\""))
		{
			// Unterminated quote: the tokens read so far are returned, without the opening quote.
			if (!scanner.hasNext()) return str;
			str = str + " " + scanner.next();
		}
		
		// Removes the closing quote. Example: the single token "x" (quotes included) gives x.
		return str.substring(0, str.length() - 1);
	}
}
