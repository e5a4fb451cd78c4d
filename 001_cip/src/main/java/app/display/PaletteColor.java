package app.display;

/**
 * The predefined color values for the 8-bit palette are shown below:
 */
public class PaletteColor 
{
	/**
	 * Three-channel colors get alpha 255, so these are all opaque.
	 */
	public static PaletteColor black = new PaletteColor("Black", 0 , 0, 0);
	public static PaletteColor darkRed = new PaletteColor("DarkRed", 128, 0 , 0);
	public static PaletteColor darkGreen = new PaletteColor("DarkGreen", 0, 128, 0);
	public static PaletteColor darkYellow = new PaletteColor("DarkYellow", 128, 128, 0);
	public static PaletteColor darkBlue = new PaletteColor("DarkBlue", 0, 0, 128);
	public static PaletteColor darkMagenta = new PaletteColor("DarkMagenta", 128, 0, 128);
	public static PaletteColor darkCyan = new PaletteColor("DarkCyan", 0, 128, 128);
	public static PaletteColor lightGray = new PaletteColor("LightGray", 192, 192, 192);
	public static PaletteColor moneyGreen = new PaletteColor("MoneyGreen", 192, 220, 192);
	public static PaletteColor skyBlue = new PaletteColor("SkyBlue", 166, 202, 240);
	public static PaletteColor cream = new PaletteColor("Cream", 255, 251, 240);
	public static PaletteColor mediumGray = new PaletteColor("MediumGray", 160, 160, 164);
	public static PaletteColor darkGray = new PaletteColor("DarkGray", 128, 128, 128);
	public static PaletteColor red = new PaletteColor("Red", 255, 0, 0);
	public static PaletteColor green = new PaletteColor("Green", 0, 255, 0);
	public static PaletteColor yellow = new PaletteColor("Yellow", 255, 255, 0);
	public static PaletteColor blue = new PaletteColor("Blue", 0, 0, 255);
	public static PaletteColor magenta = new PaletteColor("Magenta", 255, 0, 255);
	public static PaletteColor cyan = new PaletteColor("Cyan", 0, 255, 255);
	public static PaletteColor white = new PaletteColor("White", 255, 255, 255);
    public static PaletteColor transparent = new PaletteColor("Transparent", 255, 255, 8, 255); // internal pink
    /**
     * In this form alpha comes first: alpha 100 over black.
     */
    public static PaletteColor alphaMask100 = new PaletteColor("AlphaMask-100", 100, 0, 0, 0);
	public static PaletteColor alphaWhite100 = new PaletteColor("Alpha-White-100", 100, 255, 255, 255);
    public static PaletteColor alphaWhite165 = new PaletteColor("Alpha-White-165", 255, 192, 213, 213);
    /**
     * All four channels zero, so getArgb returns 0.
     */
    public static PaletteColor alphaMask = new PaletteColor("AlphaMask", 0, 0, 0, 0);	
    public static PaletteColor alphaBlue255 = new PaletteColor("Alpha-Blue-255", 255, 124, 156, 176);
    public static PaletteColor noAlphaMask = new PaletteColor("NoAlphaMask", 161, 219, 219, 219);	
    public static PaletteColor noHighKate = new PaletteColor("NoHighKate", 255, 219, 219, 219);	

    /*
     * Theme roles of the skin (no skin file is in the commit, so each role takes a palette color):
     * text and lines in black on a white background, highlights and status in the skin's blue.
     */
    public static final PaletteColor PRIMARY = black;
    public static final PaletteColor FOREGROUND = black;
    public static final PaletteColor TEXT = black;
    public static final PaletteColor LABEL_TEXT = black;
    public static final PaletteColor DEFAULT = black;
    public static final PaletteColor BACKGROUND = white;
    public static final PaletteColor LABEL = lightGray;
    public static final PaletteColor HIGHLIGHT = alphaBlue255;
    public static final PaletteColor STATUS = alphaBlue255;
    public static final PaletteColor ACCENT = skyBlue;

	String colorName;
	
	int redChannel;
	int greenChannel;
	int blueChannel;
	int alphaChannel;
	
	private int argb;
	
    /**
     * Constructor.
     *
     * @param red Red channel
     * @param green Green channel
     * @param blue Blue channel
     */
    private PaletteColor(String name, int red, int green, int blue)
	{
		this(name, 255, red, green, blue);
	}

    /**
     * Constructor.
     *
     * @param alpha Alpha channel
     * @param red Red channel
     * @param green Green channel
     * @param blue Blue channel
     */
    private PaletteColor(
		String name, 
		int alpha, 
		int red, 
		int green, 
		int blue)
	{
		colorName = name;
		redChannel = red;
		greenChannel = green;
		blueChannel = blue;
		alphaChannel = alpha;
		
		// Packs alpha, red, green and blue into one byte each, so channels must stay within 0 to
		// 255 or they carry into the next byte. Opaque white is 0xFFFFFFFF, which is -1 as an int.
		argb = 0;
		argb += (alpha << 24);
		argb += (red << 16);
		argb += (green << 8);
		argb += blue;
	}

    /**
     * Constructor.
     *
     * @param alpha Alpha channel
     * @param red Red channel
     * @param green Green channel
     * @param blue Blue channel
     */
    public PaletteColor(int alpha, int red, int green, int blue)
	{
		// Public colors always carry the name "Custom".
		this("Custom", alpha, red, green, blue);		
	}

    /**
     * Return the combined a-r-g-b int for this color.
     *
     * @return combined a-r-g-b for this color.
     */
	public int getArgb()
	{
		return argb;
	}
}
