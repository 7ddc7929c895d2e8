package scissor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * This is a simple subclass of PrintStream that makes it a little easier to
 * create a print stream on a file.  It can be created directly using a pathname
 * (String) or a File or opened using the open() methods.  When a file cannot
 * opened, a crash will occur.  This way, the calling program does not need to
 * catch exceptions.
 */
public class PrintFile extends PrintStream
{
	/**
	 * Construct a new print file on the given pathname.  An IOException may
	 * be thrown if the given pathname cannot be opened for writing.
	 * 
	 * @param filename Pathname of file to open (or create).
	 * @throws IOException When the file cannot be opened or created.
	 */
	public PrintFile(String filename) throws IOException { super(new FileOutputStream(filename)); }

	/**
	 * Construct a new print file on the given pathname.  The append option
	 * is used to control whether the previous contents of the file are 
	 * destroyed (append=false) or if the stream adds to what is already in
	 * the file (append=true).  An IOException may be thrown if the given 
	 * pathname cannot be opened for writing.
	 * 
	 * @param filename Pathname of file to open (or create).
	 * @param append If true, append to existing file, otherwise destroy.
	 * @throws IOException When the file cannot be opened or created.
	 */
	public PrintFile(String filename, boolean append) throws IOException { super(new FileOutputStream(filename, append)); }

	/**
	 * Construct a new print file on the given file object.  An IOException 
	 * may be thrown if the given pathname cannot be opened for writing.
	 * 
	 * @param file File to open (or create).
	 * @throws IOException When the file cannot be opened or created.
	 */
	public PrintFile(File file) throws IOException { this(file.getPath()); }
	
	/**
	 * Open a new print file using a static method.  The interpretation of the
	 * parameter and all else is the same as the constructor.  The return 
	 * value is a PrintFile instance or null if an error occurred.  If a file 
	 * open error occurs, this method will print a message and exit the program.
	 * 
	 * @param filename Pathname of the file to open for writing.
	 * @return A new instance on the given file or null if an error occurs.
	 */
	public static PrintFile open(String filename)
	{
		// The null return is reachable only if Crash.crash returns instead of ending the program;
		// callers that go on after a failure must test for null.
		PrintFile out = null;
		// Turns the checked IOException into a crash, so callers need no try/catch.
		try { out = new PrintFile(filename); } catch (IOException e) { Crash.crash(e); }
		return out;
	}
	
	/**
	 * Open a new print file using a static method.  The interpretation of the 
	 * parameters is the same as the constructor.  The return value is a 
	 * PrintFile instance or null if an error occurred.  If a file open 
	 * error occurs, this method will print a message and exit the program.
	 * 
	 * @param filename Pathname of the file to open for writing.
	 * @param append Flag indicating whether to append or replace the file.
	 * @return A new instance on the given file or null if an error occurs.
	 */
	public static PrintFile open(String filename, boolean append)
	{
		// As in open(String), null comes back only if Crash.crash returns.
		PrintFile out = null;
		// With append false, an existing file is truncated the moment it opens, before anything is
		// written.
		try { out = new PrintFile(filename, append); } catch (IOException e) { Crash.crash(e); }
		return out;
	}
	
	/**
	 * Open a new print file using a static method.  The interpretation of the 
	 * parameter and all else is the same as the constructor.  The return 
	 * value is a PrintFile instance or null if an error occurred.  If a file 
	 * open error occurs, this method will print a message and exit the program.
	 * 
	 * @param file The File to open for writing.
	 * @return A new instance on the given file or null if an error occurs.
	 */
	public static PrintFile open(File file) { return open(file.getPath()); }
}
