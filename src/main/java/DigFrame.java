/*
 * Builds the main window of a graph viewer: a button bar with title, a drawing panel, a text area,
 * and File, View and Help menus, all wired to one actionPerformed that dispatches on the action
 * command string. A DigReader supplies Dataset frames. The navigation buttons, Reload, Open and a
 * file drop each assign the new frame to data, then call updateButtons and repaint, so enabled
 * states, title, frame number and legend follow that frame's GraphProperties. View toggles write
 * into the current dataset's properties and ask the DigPanel to redraw or rezoom. The legend,
 * animator and find windows are created on first use and kept in fields that their remove or close
 * methods clear.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.TextArea;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.filechooser.FileFilter;

import scissor.ExtFilter;

/**
 * The frame is the listener for all its own buttons and menu items, and the drop target for files
 * dragged onto it.
 */
public class DigFrame extends JFrame implements ActionListener, DropTargetListener
{
  /**
   * Source of every Dataset shown; initialise, readData and the navigation calls on it are the
   * only places a new frame comes from.
   */
  private DigReader reader;
  /**
   * Current frame; view toggles change this dataset's GraphProperties directly.
   */
  private Dataset data; 
  private LegendFrame legend;
  private Animator  animator;
  private TextArea  textArea;
  private JLabel    titleLabel;
  private DigPanel  graph;

  private JButton   fillButton, zoomInButton, zoomOutButton, 
                    firstButton, prevButton, nextButton, lastButton;
  private JLabel    frameLabel,    coordLabel, legendLabel;

  private JMenuItem reload, 
                    axisButton, squareAspectButton, autoAspectButton, 
                    gridButton, labelsButton, 
                    zeroXButton, zeroYButton, latLongButton,
                    legendButton, animButton,
                    reverseButton; 

  /**
   * Shared by both file choosers, so Open and Save Image start in whichever directory was last
   * approved in either.
   */
  private File           currDirectory;

  private FindFrame findFrame;

  /**
   * Scientific form with up to six fraction digits in the mantissa, e.g. 12345678.9 shows as
   * 1.234568E7.
   */
  private DecimalFormat sciCoordFormat;
  /**
   * Plain form with up to six decimals, e.g. 3.14159265 shows as 3.141593 and 0.5 as 0.5.
   */
  private DecimalFormat normCoordFormat;

  private static final int graphWidth  = 700;
  private static final int graphHeight = 700;
  /**
   * Top edge of the window in screen pixels; only the horizontal position is centred.
   */
  private static final int graphYPos   = 50;

  /**
   * Order matters: the graph panel must exist before makeComponents places it, menus need
   * initProps for the initial check states, and the legend is created only after graph.setData so
   * the panel already holds data.
   */
  public DigFrame( String filename, GraphProperties initProps )
  {
    super("Dig");
    setSize( graphWidth, graphHeight );

    setBackground( Color.white );

    this.graph = new DigPanel( this );
    makeComponents();
    makeMenus( initProps );

    // Centre on screen horizontally
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension mySize = getSize();
    // With a 1920-pixel-wide screen and the 700-pixel frame, boundsX is 960 - 350 = 610.
    int boundsX = screenSize.width/2 - mySize.width/2;
    setBounds( boundsX, graphYPos, mySize.width, mySize.height );

    // Closing the window ends the whole process, not just this frame.
    addWindowListener( new WindowAdapter() 
     {
       public void windowClosing( WindowEvent event )
         {
            JFrame fr = (JFrame)event.getSource();
            fr.setVisible( false );
            fr.dispose();
            System.exit(0);
         }
     }); 

    // Files dropped anywhere on the frame arrive in drop() below.
    setDropTarget( new DropTarget( this, this ) ); 

    sciCoordFormat  = new DecimalFormat("0.######E0"); 
    normCoordFormat = new DecimalFormat("0.######"); 

    reader = new DigReader( filename, this, initProps);
    // Loads the initial dataset; the same two calls follow reader.initialise when a file is opened
    // or dropped.
    data   = reader.readData(0, 1);
    graph.setData(data);
    // The legend window opens by itself only when the dataset has legends; otherwise it waits for
    // View > Show Legend.
    if( data.getNumLegends() > 0 )  // Now that panel is initialised
      showLegend();
    // Syncs navigation buttons, title and frame label with the first frame's properties.
    updateButtons();
  }
  public Dataset                 getData() { return data; }
  /**
   * Lays out the content pane: buttons and title across the top, the graph in the centre taking
   * the spare space, and the text area below.
   */
  private void                   makeComponents() 
  {
    titleLabel = new JLabel( "Dig", SwingConstants.CENTER );
    titleLabel.setFont( new Font ( "Arial", Font.PLAIN, 25 ) );

    JPanel buttonPanel = makeButtons();

    JPanel topPanel = new JPanel( new BorderLayout() );
    topPanel.setBackground ( Color.white );
    topPanel.add( "North", buttonPanel );
    topPanel.add( "South", titleLabel );

    // The AWT text area starts with the build version line and collects messages from addText.
    textArea = new TextArea( LastBuild.version()+"\n", 6, 80 );
    textArea.setBackground ( Color.white );
    // Not focusable so key presses keep going to the graph panel's keyboard commands.
    textArea.setFocusable(false);

    Container content = this.getContentPane();
    content.setLayout( new  BorderLayout() );
    content.add( "North",   topPanel );
    content.add( "Center",  graph );
    content.add( "South",   textArea );

  }

  /**
   * Returns a panel with the zoom buttons in the centre, the frame navigation buttons and frame
   * label on the right, and the coordinate and legend labels along the bottom.
   */
  private JPanel                  makeButtons()
  {
    JPanel buttonPanel = new JPanel( new BorderLayout() );
    buttonPanel.setBackground ( Color.white );

    JPanel leftButtonPanel  = new JPanel();  // FlowLayout is default
    fillButton   = new JButton( "Show All" );
    zoomInButton = new JButton( "Zoom In" );
    zoomOutButton = new JButton( "Zoom Out" );
    firstButton  = new JButton( "First" );
    prevButton   = new JButton( "Prev" );
    nextButton   = new JButton( "Next" );
    lastButton   = new JButton( "Last" );
    frameLabel   = new JLabel( "Frame: ---" );
    zoomInButton.addActionListener( this );
    // Action commands equal the button labels, which is what actionPerformed compares against.
    zoomInButton.setActionCommand( "Zoom In" );
    zoomInButton.setMnemonic('I');
    zoomInButton.setFocusable(false); // Don't consume SPACE
    leftButtonPanel.add(zoomInButton);
    fillButton.addActionListener( this );
    fillButton.setActionCommand( "Show All" );
    fillButton.setMnemonic('A');
    fillButton.setFocusable(false); // Don't consume SPACE
    leftButtonPanel.add(fillButton );
    zoomOutButton.addActionListener( this );
    zoomOutButton.setActionCommand( "Zoom Out" );
    zoomOutButton.setMnemonic('O');
    // Index 5 of "Zoom Out" is the capital O, so that letter is underlined rather than the first
    // lower-case o.
    zoomOutButton.setDisplayedMnemonicIndex(5);
    zoomOutButton.setFocusable(false); // Don't consume SPACE
    leftButtonPanel.add(zoomOutButton);
    buttonPanel.add( leftButtonPanel,  BorderLayout.CENTER );

    JPanel rightButtonPanel = new JPanel();  // FlowLayout is default
    firstButton.addActionListener( this );
    firstButton.setActionCommand( "First" );
    // Navigation starts disabled; updateButtons enables each from the loaded frame's properties.
    firstButton.setEnabled(false);
    firstButton.setMnemonic('R');
    firstButton.setFocusable(false); // Don't consume SPACE
    rightButtonPanel.add(firstButton);
    prevButton.addActionListener( this );
    prevButton.setActionCommand( "Prev" );
    prevButton.setEnabled(false);
    prevButton.setMnemonic('P');
    prevButton.setFocusable(false); // Don't consume SPACE
    rightButtonPanel.add(prevButton);
    nextButton.addActionListener( this );
    nextButton.setActionCommand( "Next" );
    nextButton.setEnabled(false);
    nextButton.setMnemonic('N');
    nextButton.setFocusable(false); // Don't consume SPACE
    rightButtonPanel.add( nextButton );
    lastButton.addActionListener( this );
    lastButton.setActionCommand( "Last" );
    lastButton.setEnabled(false);
    lastButton.setMnemonic('L');
    lastButton.setFocusable(false); // Don't consume SPACE
    rightButtonPanel.add(lastButton );
    rightButtonPanel.add(frameLabel );
    buttonPanel.add( rightButtonPanel,  BorderLayout.EAST );

    JPanel lowerButtonPanel = new JPanel( new BorderLayout() );
    // Starts as blank spaces, which give the label some width before setLegendLabel fills it.
    legendLabel = new JLabel( "                                      " ); 
    lowerButtonPanel.add( legendLabel, BorderLayout.EAST );
    // Overwritten by setCoordLabel as the pointer moves over the graph.
    coordLabel    = new JLabel( "0, 0" );
    lowerButtonPanel.add( coordLabel, BorderLayout.WEST );
    buttonPanel.add( lowerButtonPanel,  BorderLayout.SOUTH );

    return buttonPanel;
  }

  /**
   * Builds the menu bar; items get no explicit action command, so their labels are the command
   * strings matched in actionPerformed and must stay identical to them.
   */
  private void           makeMenus( GraphProperties initProps )
  {
    // Heavyweight popups let menus draw over the heavyweight AWT TextArea instead of being hidden
    // behind it.
    JPopupMenu.setDefaultLightWeightPopupEnabled(false); 

    JMenuBar menubar = new JMenuBar();

    JMenu fileMenu = new JMenu( "File" );
    fileMenu.setMnemonic ( 'L' );
    menubar.add( fileMenu );
    // Kept in a field because updateButtons enables it per frame from enableReload.
    reload = new JMenuItem( "Reload" );
    reload.addActionListener( this );
    fileMenu.add( reload );
    JMenuItem open = new JMenuItem( "Open" );
    open.addActionListener( this );
    fileMenu.add( open );
    fileMenu.addSeparator();
    JMenuItem find = new JMenuItem( "Find" );
    find.addActionListener( this );
    find.setMnemonic('F');
    fileMenu.add( find );
    fileMenu.add( new JSeparator() );
    JMenuItem save = new JMenuItem( "Save Image" );
    save.addActionListener( this );
    save.setMnemonic('S');
    fileMenu.add( save );
    fileMenu.addSeparator();
    JMenuItem close = new JMenuItem( "Close" );
    close.addActionListener( this );
    fileMenu.add( close );

    JMenu viewMenu = new JMenu( "View" );
    viewMenu.setMnemonic ( 'V' );
    menubar.add( viewMenu );
    // Check box items take their initial state from initProps; their later state is copied into
    // the dataset properties when clicked.
    axisButton = new JCheckBoxMenuItem( "Show Axis",initProps.showAxis );
    axisButton.addActionListener( this );
    viewMenu.add( axisButton );
    squareAspectButton = 
      new JCheckBoxMenuItem( "Square Aspect", initProps.squareAspect );
    squareAspectButton.addActionListener( this );
    viewMenu.add( squareAspectButton );
    autoAspectButton = 
      new JCheckBoxMenuItem( "Auto Aspect", initProps.autoAspect );
    autoAspectButton.addActionListener( this );
    viewMenu.add( autoAspectButton );
    labelsButton = 
      new JCheckBoxMenuItem( "Show Labels", initProps.showLabels );
    labelsButton.addActionListener( this );
    viewMenu.add( labelsButton );
    gridButton = new JCheckBoxMenuItem( "Show Grid", initProps.drawGrid );
    gridButton.addActionListener( this );
    viewMenu.add( gridButton );
    zeroXButton = new JCheckBoxMenuItem( "Show X Zero", initProps.showXZero );
    zeroXButton.addActionListener( this );
    viewMenu.add( zeroXButton );
    zeroYButton = new JCheckBoxMenuItem( "Show Y Zero", initProps.showYZero );
    zeroYButton.addActionListener( this );
    viewMenu.add( zeroYButton );
    latLongButton = new JCheckBoxMenuItem( "Lat Long", initProps.latLong );
    latLongButton.addActionListener( this );
    viewMenu.add( latLongButton );
    // A plain item, not a check box: it reopens or creates the legend window.
    legendButton = new JMenuItem( "Show Legend" );
    legendButton.addActionListener( this );
    viewMenu.add( legendButton );
    animButton = new JMenuItem( "Animate" );
    animButton.addActionListener( this );
    viewMenu.add( animButton );

    JMenu helpMenu = new JMenu( "Help" );
    helpMenu.setMnemonic ( 'H' );
    menubar.add( helpMenu );
    JMenuItem helpButton = new JMenuItem( "Help" );
    helpButton.addActionListener( this );
    helpMenu.add( helpButton  );
    JMenuItem formatButton = new JMenuItem( "File Format" );
    formatButton.addActionListener( this );
    helpMenu.add( formatButton  );
    JMenuItem keysButton = new JMenuItem( "Shortcut Keys" );
    keysButton.addActionListener( this );
    helpMenu.add( keysButton  );
    JMenuItem aboutButton = new JMenuItem( "About" );
    aboutButton.addActionListener( this );
    helpMenu.add( aboutButton );

    setJMenuBar(menubar);
  }
  // called when reader, data, properties might change
  protected void         updateButtons()
  { 
    // Every value here is read from the frame just assigned to data, so this must run after each
    // change of data.
    GraphProperties props = data.getProps();
    reload.setEnabled( props.enableReload );
    firstButton.setEnabled( props.enableFirst );
    prevButton.setEnabled( props.enablePrev );
    nextButton.setEnabled( props.enableNext );
    lastButton.setEnabled( props.enableLast );
    // A frame without a title keeps the previous heading and window name.
    if( props.title != null )
    {
      titleLabel.setText(props.title);
      setName(props.title);
    }
    if( legend != null )
      legend.doUpdate();
    frameLabel.setText( "Frame: " + props.frameNum );
    // With Auto Aspect on, each frame change rescales the view to fit the new data.
    if( data.getProps().autoAspect )
      graph.zoomExtents();  
  }
  /**
   * Uses the axis tic label nearest the position when the dataset defines tic labels; otherwise
   * magnitudes strictly between 1e-7 and 1e7 use the plain format and all others the scientific
   * one, so 2.5e8 shows as 2.5E8 and exactly 0 shows as 0E0.
   */
  public void  setCoordLabel( java.awt.geom.Point2D coord )
  {
    String xStr = null;
    String yStr = null;
    if( data.hasXTics() )
      xStr = data.findXTicLabel(coord.getX());
    else if( Math.abs(coord.getX()) < 1e7 && Math.abs(coord.getX()) > 1e-7 )
      xStr = normCoordFormat.format(coord.getX());
    else
      xStr = sciCoordFormat.format(coord.getX());
    if( data.hasYTics() )
      yStr = data.findYTicLabel(coord.getY());
    else if( Math.abs(coord.getY()) < 1e7 && Math.abs(coord.getY()) > 1e-7 )
      yStr = normCoordFormat.format(coord.getY());
    else
      yStr = sciCoordFormat.format(coord.getY());
    coordLabel.setText( xStr + ", " + yStr );
  }
  /**
   * Shows the text in the label at the lower right of the button bar.
   */
  public void  setLegendLabel( String legend )
  {
    legendLabel.setText( legend );
  }
  /**
   * Focus is requested on the graph so keyboard shortcuts work as soon as the window appears.
   */
  public void            run() 
  {
    graph.requestFocusInWindow();  // For keyboard commands
    setVisible( true );
  }
  /**
   * Disposes the legend and animator windows if they exist, then exits the process.
   */
  protected void         closeAndExit()
  {
    this.setVisible( false );
    this.dispose();
    if( legend    != null ) legend.dispose();
    if( animator  != null ) animator.dispose();
    System.exit( 0 );
  }
  /**
   * Each navigation method replaces data with the frame the reader returns, then refreshes buttons
   * and repaints; the others differ only in which reader call they use.
   */
  public void doNext()
  {
    data = reader.nextWait();
    updateButtons();
    repaint();
  }
  public void doPrev()
  {
    data = reader.prevWait();
    updateButtons();
    repaint();
  }
  public void doFirst()
  {
    data = reader.firstWait();
    updateButtons();
    repaint();
  }
  public void doLast()
  {
    data = reader.lastWait();
    updateButtons();
    repaint();
  }
  /**
   * Reads the current frame again and refreshes the display, used after Lat Long changes.
   */
  public void doCurr()
  {
    data = reader.thisWait();
    updateButtons();
    repaint();
  }
  /**
   * Dispatches on the action command text of buttons and menu items; any command not listed is
   * reported in the text area.
   */
  public void actionPerformed( ActionEvent e )
  {
    if( e.getActionCommand() == "Reload" )
    {
      data = reader.reload();
      updateButtons();
      repaint();
    }
    else if( e.getActionCommand() == "Open" )
    {
      // A cancelled dialog returns null, which leaves the current file and frame untouched.
      File file = chooseFile();
      if( file != null )
      {
        reader.initialise(file);
        data = reader.readData(0, 1);
        updateButtons();
        repaint();
      }
    }
    else if( e.getActionCommand() == "Find" )
      showFindFrame();
    else if( e.getActionCommand() == "Save Image" )
      saveImage();
    else if( e.getActionCommand() == "Close" )
      closeAndExit();
    else if( e.getActionCommand() == "Redraw" )
      repaint();
    else if( e.getActionCommand() == "Show Legend" )
    {
      // The legend window is built once; later requests only make it visible again.
      if( legend == null )
        showLegend();  // Show for first time
      else
        legend.setVisible(true);  // Make it reappear if closed
    }
    else if( e.getActionCommand() == "Animate" )
    {
      if( animator == null )
        showAnimator();  // Show for first time
      else
        animator.setVisible(true);  // Make it reappear if closed
    }
    else if( e.getActionCommand() == "Show Axis" )
    {
      data.getProps().showAxis = axisButton.isSelected();
      graph.redraw();
    }
    else if( e.getActionCommand() == "Square Aspect" )
    {
      data.getProps().squareAspect = squareAspectButton.isSelected();
      // Changing the aspect rule changes the fitted ranges, so the view is refit to the data.
      graph.zoomExtents();
    }
    else if( e.getActionCommand() == "Auto Aspect" )
    {
      // Only stores the flag; it takes effect at the next updateButtons, on the next frame change.
      data.getProps().autoAspect = autoAspectButton.isSelected();
    }
    else if( e.getActionCommand() == "Show Grid" )
    {
      data.getProps().drawGrid = gridButton.isSelected();
      graph.repaint();
    }
    else if( e.getActionCommand() == "Show Labels" )
    {
      data.getProps().showLabels = labelsButton.isSelected();
      graph.repaint();
    }
    else if( e.getActionCommand() == "Show X Zero" )
    {
      data.getProps().showXZero = zeroXButton.isSelected();
      graph.zoomExtents();
    }
    else if( e.getActionCommand() == "Show Y Zero" )
    {
      data.getProps().showYZero = zeroYButton.isSelected();
      graph.zoomExtents();
    }
    else if( e.getActionCommand() == "Lat Long" )
    {
      data.getProps().latLong = latLongButton.isSelected();
      // Lat Long also switches on Square Aspect and ticks its menu item so the menu matches the
      // properties; turning Lat Long off leaves Square Aspect as it is.
      if( data.getProps().latLong && !data.getProps().squareAspect )
      {
        data.getProps().squareAspect = true;
        squareAspectButton.setSelected(true);
      }
      graph.zoomExtents();
      doCurr();
    }
    else if( e.getActionCommand() == "About" )
      about();
    else if( e.getActionCommand() == "File Format" )
      fileFormat();
    else if( e.getActionCommand() == "Shortcut Keys" )
      keys();
    else if( e.getActionCommand() == "Help" )
      help();
    else if( e.getActionCommand() == "Show All" )
      graph.zoomExtents();
    else if( e.getActionCommand() == "Zoom In" )
      graph.zoomIn();
    else if( e.getActionCommand() == "Zoom Out" )
      graph.zoomOut(1.5);  // Fixed scale 1.5
    else if( e.getActionCommand() == "First" )
      doFirst();
    else if( e.getActionCommand() == "Next" )
      doNext();
    else if( e.getActionCommand() == "Prev" )
      doPrev();
    else if( e.getActionCommand() == "Last" )
      doLast();
    else
      addText( "Unknown action: " + e.getActionCommand() );
  }
  /**
   * Keyboard counterparts of the View menu items; they flip the dataset properties directly.
   */
  public void toggleLabels()
  {
    data.getProps().showLabels = !data.getProps().showLabels;
    graph.repaint();
  }
  public void toggleAxis()
  {
    data.getProps().showAxis = !data.getProps().showAxis;
    // Applying the current zoom again makes the panel recompute its view after the axis change.
    graph.setZoom( graph.getZoom() );  // Call zoomExtents or zoom
    graph.repaint();
  }
  public void toggleGrid()
  {
    data.getProps().drawGrid = !data.getProps().drawGrid;
    graph.setZoom( graph.getZoom() );  // Call zoomExtents or zoom
    graph.repaint();
  }
  /**
   * Unlike the axis and grid toggles, a square-aspect change refits the whole view.
   */
  public void toggleSquare()
  {
    data.getProps().squareAspect = !data.getProps().squareAspect;
    graph.zoomExtents();  // Call zoomExtents or zoom
    graph.repaint();
  }
  /**
   * Both images are captured before the dialog opens; the image type is the text after the last
   * dot of the chosen name, so plot.png is written as png.
   */
  public void saveImage()
  {
    BufferedImage image = graph.getImage();
    BufferedImage legendImage = null;
    if( legend != null )
      legendImage = legend.getImage();

    File file = getImageFile();
    if( file == null )
      return;
    String name = file.getName();
    int dot = name.lastIndexOf( '.' );
    // A name without a dot can't give a type, so nothing is written.
    if( dot < 0 )
    {
      addText("Use filename extension to indicate image type");
      return;
    }
    String type  = name.substring( dot+1 );

    try
    {
      // ImageIO.write returns false when no writer exists for the type, which is reported below.
      if( ImageIO.write( image, type, file ) )
      {
        addText( "Wrote image in " + file.getName() );
        if( legendImage != null )
        {
          // The legend goes beside the main image with -legend before the extension, e.g. plot.png
          // gives plot-legend.png in the same directory; it is written only when the main image
          // succeeded.
          String legendFilename = name.substring( 0, dot )+"-legend."+type;
          file = new File( file.getParent(), legendFilename );
          if( ImageIO.write( legendImage, type, file ) )
            addText( "Wrote legend image in " + file.getName() );
        }
      }
      else
        addText( "No support for " + type + " format files" );
    }
    catch( IOException ioe )
    {
      addText( "Could not save image in file " + file );
    }
  }
  /**
   * Appends the text as a new line in the message area.
   */
  public void            addText( String text ) 
  {
    // On X11 an append is not drawn when the frame is repainted in the same event (as after Next),
    // while new text set in full is.
    textArea.setText( textArea.getText() + text + "\n" );
    textArea.repaint();
  }
  /**
   * Shows an open dialog filtered to .dig files, starting in the last used directory or else the
   * working directory; returns the selected file, or null when cancelled.
   */
  protected File         chooseFile()
  {
    File file = null;

    JFileChooser fileDialog = new JFileChooser();
    fileDialog.setDialogTitle( "Select a plot file" );
    fileDialog.addChoosableFileFilter( new ExtFilter("dig", "Dig files (*.dig)") );
    if( currDirectory != null )
      fileDialog.setCurrentDirectory( currDirectory );
    else
    {
      String cwd = System.getProperty( "user.dir" );
      if( cwd != null )
        fileDialog.setCurrentDirectory( new java.io.File(cwd) );
    }

    int returnVal = fileDialog.showOpenDialog( this );
    if( returnVal == JFileChooser.APPROVE_OPTION )
    {
      file = fileDialog.getSelectedFile();
      // Remembered for the next Open or Save Image dialog.
      currDirectory = fileDialog.getCurrentDirectory();
    }
    return file;
  }
  /**
   * Shows a save dialog with one filter per image format ImageIO can write; returns null when
   * cancelled.
   */
  protected File getImageFile()
  {
    File file = null;

    JFileChooser fileDialog = new JFileChooser();
    fileDialog.setDialogTitle( "Filename for image" );
    // One filter per lower-case writer format name
    String[] types = ImageIO.getWriterFormatNames();
    for( int i=0; i<types.length; ++i )
    {
      if( types[i].toLowerCase().equals(types[i]) )
        fileDialog.addChoosableFileFilter( new ExtFilter(types[i], 
                 types[i].toUpperCase()+" files (*."+types[i]+")" ) );
    }
    if( currDirectory != null )
      fileDialog.setCurrentDirectory( currDirectory );
    else
    {
      String cwd = System.getProperty( "user.dir" );
      if( cwd != null )
        fileDialog.setCurrentDirectory( new java.io.File(cwd) );
    }

    int returnVal = fileDialog.showSaveDialog( this );
    if( returnVal == JFileChooser.APPROVE_OPTION )
    {
      file = fileDialog.getSelectedFile();
      currDirectory = fileDialog.getCurrentDirectory();
      // Make sure file contains a valid extension, append if not
      String name = file.getName();
      int dot = name.lastIndexOf( '.' );
      // A name without an extension gets the one from the selected filter, e.g. chart with the png
      // filter becomes chart.png; the accept-all filter is not an ExtFilter, so the name is then
      // left as typed.
      if( dot < 0 )
      {
        FileFilter ff = fileDialog.getFileFilter();
        if( ff instanceof ExtFilter )
        {
          String ext = ((ExtFilter)ff).getAcceptedExt();
          file = new File( file.getPath()+"."+ext );
        }
      }
    }
    return file;
  }
  /**
   * Shows the build version in a message box.
   */
  protected void         about() 
  {
    JOptionPane.showMessageDialog( this, 
       "            Dig (Draw Graph)\n"+ 
       "            ================\n"+ 
       "By Sam Doe\n" + LastBuild.version() + "\n" +   
       "(C) Sample Institute\n", 
       "About Dig", JOptionPane.INFORMATION_MESSAGE );
  }
  /**
   * Message box describing mouse gestures and the main menu options.
   */
  protected void         help() 
  {
    JOptionPane.showMessageDialog( this, 
         "  Uses DIG format files (See Help -> File Format)\n"+
         "  Gestures:\n"+ 
         "  + Click Left mouse button : Zoom in on centre\n"+
         "  + Click Right mouse button : Zoom out from centre\n"+
         "  + Drag Left mouse button : Zoom in on box\n"+
         "  + Drag Right mouse button : Pan.\n"+
         "  \n"+
         "  View Menu:\n"+
         "  + Square Aspect - Force same aspect ratio for X and Y axes\n"+
         "  + Auto Aspect - If on, automatically  \"Show All\" after each\n"+
         "                          First/Prev/NextLast\n"+
         "  \n"+
         "  File Menu:\n"+
         "  + Save Image: Save current view. Use extension to secify encoding\n"+
         "  +             e.g. \"img.jpg\" will save image as  JPEG\n"+
         "  \n",
         "Dig Help", JOptionPane.INFORMATION_MESSAGE );
  }
  /**
   * The reference is shown in a non-editable monospaced text area so the dotted columns line up.
   */
  protected void         fileFormat() 
  {
    JTextArea text = new JTextArea(
         "\nFile format: \n"+
         "\n"+
         "File is a sequence of commands; one per line.\n"+
         "Available commands:\n"+
         "\n"+
         "D <x> <y> .......... Draw to x,y\n"+
         "M <x> <y> .......... Move to x,y\n"+
         "MD <x1><y1><x2><y2>. Move to x1,y1, then draw to x2,y2\n"+
         "S <style> .......... Set style (integer) for dataset (sets colour and mark)\n"+
         "S2 <c> <m> ......... Set style using (std) colour c and mark m\n"+
         "S3 <c> <m> <k> ..... Set style using (std) colour c mark m and stroke k\n"+
         "K <mark> ........... Set marker type (integer) for dataset (K 0: no marker)\n"+
         "C <r> <g> <b> ...... Set colour for dataset (r,g,b in [0,1])\n"+
         "L \"<label>\" ........ Dataset legend\n"+
         "H \"<title>\" ........ Set graph heading\n"+
         "T \"<text>\" ......... Add text to text area\n"+
         "X \"<xtitle>\" ....... Set x axis label\n"+
         "Y \"<ytitle>\" ....... Set y axis label\n"+
         "LP <x> <y> \"<label>\" Label point x,y\n"+
         "O <x> <y> <diam> ... Circle centre x,y with diam diam in pixels\n"+
         "OW <x> <y> <diam> ... Circle centre x,y with diam diam in world coords\n"+
         "B <x> <y> <wid> <hgt> <c> \n"+
         " ................... Box with corner x,y and given wid and height\n"+
         " ................... coloured with colour c from the standard colours\n"+
         "BC <x> <y> <wid> <hgt> <r> <g> <b> \n"+
         " ................... Box with corner x,y and given wid and height\n"+
         " ................... coloured with colour (r,g,b) r,g,b in [0,1]\n"+
         "<blank line> ....... Start new dataset (new style)\n"+
         "W .................. Wait - user must use \"Next\" button to proceed\n"+
         "WIPE ............... Wipe all datsets\n"+
         "BW <x> <yMin> <y20> <yMedian> <y80> <yMax>\n"+ 
         "   ................. Box-and-Whisker plot \n" +
         "BWC <label> <yMin> <y20> <yMedian> <y80> <yMax>\n"+ 
         "   ................. Box-and-Whisker plot of range data with category-label for X\n"+
         "XC \"<label>\" <y> ... X category data - equivalent to a \"draw\" \n"+
         "                     with labels instead of numbers\n"+
         "XCM \"<label>\" <y> .. As above, with move instead of draw\n"+
         "YC <x> \"<label>\" ... Y category data - equivalent to a \"draw\" \n"+
         "                     with labels instead of numbers\n"+
         "YCM \"<label>\" <y> .. As above, with move instead of draw\n"+
         "XT <x> \"<label>\" ... X tic label \n"+
         "YT <y> \"<label>\" ... Y tic label \n"+
         "LATLONG ............ All following X,Y are converted to lat,long\n" +
         "\n"
      );
     Font textFont = new Font( "Monospaced", Font.PLAIN, 12 );
     text.setFont( textFont );
     text.setEditable(false);

     JOptionPane pane = new JOptionPane( text, JOptionPane.INFORMATION_MESSAGE );
     JDialog dialog = pane.createDialog( this, "Dig File Format" );
     // The dialog from createDialog is modal, so this blocks until it is closed.
     dialog.show();
  }

  /**
   * Lists the keyboard commands, shown the same way as the file format text.
   */
  protected void         keys() 
  {
    JTextArea text = new JTextArea(
       "\n"+
       "Shortcut Keys:\n"+
       "\n"+
       "<Up> ........ Pan up\n"+
       "<Down> ...... Pan down\n"+
       "<Left> ...... Pan left\n"+
       "<Right> ..... Pan right\n"+
       "<I> ......... Zoom in (on centre)\n"+
       "<O> ......... Zoom out\n"+
       "<A> ......... Show all\n"+
       "<N> ......... Next frame\n"+
       "<space> ..... Next frame\n"+
       "<PgDn> ...... Jump 10 frames\n"+
       "<P> ......... Previous frame\n"+
       "<backspace> . Previous frame\n"+
       "<PgUp>....... Jump 10 frames back\n"+
       "<R> ......... First frame\n"+
       "<home> ...... First frame\n"+
       "<L> ......... Last frame\n"+
       "<end> ....... Last frame\n"+
       "<X> ......... Toggle show-axes\n"+
       "<Q> ......... Toggle square-aspect\n"+
       "<B> ......... Toggle show-labels\n"+
       "<G> ......... Toggle show-grid\n"+
       "<F> ......... Find\n"+
       "<S> ......... Save image\n" +
       "\n"
     );
     Font textFont = new Font( "Monospaced", Font.PLAIN, 12 );
     text.setFont( textFont );
     text.setEditable(false);

     JOptionPane pane = new JOptionPane( text, JOptionPane.INFORMATION_MESSAGE );
     JDialog dialog = pane.createDialog( this, "Dig Shortcut Keys" );
     dialog.show();
  }
  /**
   * Opens the legend window just to the right of this frame, level with its top edge.
   */
  public void            showLegend()
  {
    Rectangle bounds = new Rectangle();
    getBounds( bounds );
    legend = new LegendFrame( this, bounds.x+bounds.width, bounds.y );
  }
  /**
   * Clearing the field makes the next Show Legend build a new window.
   */
  public void            removeLegend()
  {
    legend = null;
  }
  /**
   * Creates the animator with the current title text and starts it; Animate reuses it while the
   * field is set.
   */
  public void            showAnimator()
  {
    animator = new Animator( titleLabel.getText(), this );
    animator.start();
  }
  public void            removeAnimator()
  {
    animator = null;
  }
  /**
   * Reuses an existing find window and brings it to the front rather than making another.
   */
  public void            showFindFrame()
  {
    if( findFrame == null ) 
      findFrame  = new FindFrame( graph );
    findFrame.setVisible(true);
    findFrame.toFront();
  }
  /**
   * Hides the find window and drops it, so the next Find builds a new one.
   */
  public void            closeFindFrame()
  {
    findFrame.setVisible(false);
    findFrame = null;
  }
  // DropTargetListener: drag and drop of files
  public void dropActionChanged(DropTargetDragEvent dtde)
  {
  }
  public void dragEnter(DropTargetDragEvent dtde)
  {
  }
  public void dragExit(DropTargetEvent dte)
  {
  }
  public void dragOver(DropTargetDragEvent dtde)
  {
  }
  /**
   * Accepts only drops carrying a file list and loads the first file in it; dropComplete is told
   * whether the transfer succeeded, and any failure is written to the text area.
   */
  public void drop(DropTargetDropEvent dtde)
  {
    File file = null;
    boolean OK = false;
    try
    {
      final Transferable transfered = dtde.getTransferable();
      boolean filesAvail = transfered.isDataFlavorSupported( DataFlavor.javaFileListFlavor);
  
      if(filesAvail)
      {
        // The drop must be accepted before the transfer data can be read.
        dtde.acceptDrop( DnDConstants.ACTION_COPY );
        java.util.List fileList= (java.util.List)
          transfered.getTransferData(DataFlavor.javaFileListFlavor);
        file = (File)fileList.get(0);
        OK = true;
      }
    }
    catch( Exception e )
    {
      addText( "Drop failed: " + e );
    }
    // Loading happens after the drop is completed and outside the try, so the drag source is
    // released before the file is read.
    dtde.dropComplete(OK);
    if( file != null )
    {
       reader.initialise(file);
       data = reader.readData(0, 1);
       updateButtons();
       repaint();
    }
  }
  /**
   * Returns a fixed name rather than the default class and hash text.
   */
  public String toString()
  {
    return "DigFrame";
  }
}
