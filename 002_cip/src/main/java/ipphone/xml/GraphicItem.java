package ipphone.xml;

import cip.logger.LogLevel;

/**
 * Container for an XML image.
 */

public final class GraphicItem
{
    public final int width;
    public final int height;
    public final int bitsPerPixel;
    public final byte data[];

    /**
     * Creates a graphic item from the given dimensions and data.
     * 
     * Either the width height and bitsperpixel must all be 0 or none may be 0;
     * otherwise a parse exception is thrown. If the dimensions are 0, then no
     * data is stored regardless of whether data is given.
     * 
     * If fewer data bytes were given than are expected (given the dimensions
     * and color info), a log message is written and the missing bytes stay 0.
     */

    public GraphicItem(int w, int h, int bpp, byte d[]) throws XmlParseException
    {

        super();
        int dataSize = 0;

        // All three zero means an empty image with no data bytes.
        if ((h == 0) && (w == 0) && (bpp == 0))
        {
            dataSize = 0; // redundant, but clear
        }
        else if ((h == 0) || (w == 0) || (bpp == 0))
        {
            throw new XmlParseException(
                    "Graphic item must have all 0's or no 0's");
        }
        else
        {
            // rounds up to the byte if necessary
            dataSize = (h * w * bpp) / 8;
            // Adds a byte for a partly filled last byte. For a 3x3 image at 2 bpp: 18 bits / 8 =
            // 2, and 18 % 8 = 2, so 3 bytes.
            if ((h * w * bpp) % 8 > 0)
            {
                dataSize++;
            }
        }

        // Short data is only logged, and only at DEBUG; it is never rejected.
        if (dataSize > 0 && d.length < dataSize && XmlLogger.isLoggable(LogLevel.DEBUG))
        {
            XmlLogger.traceLogger.debug(this.getClass().getName(), "?", ""
                    + new StringBuffer(
                            "XmlGraphicItem:: Data size passed --(").append(
                            d.length).append(
                            ") LESS THAN Calculated Data size -(").append(
                            dataSize).append(")\n"));
        }

        // copy no more than was given, to avoid an array out of bounds exception
        int bytesToCopy = dataSize == 0 ? 0 : (d.length < dataSize ? d.length : dataSize);
        // The array always has the computed size; bytes past d.length stay 0, and extra input
        // bytes are dropped.
        data = new byte[dataSize];
        if (bytesToCopy > 0)
        {
            System.arraycopy(d, 0, data, 0, bytesToCopy);
        }
        width = w;
        height = h;
        this.bitsPerPixel = bpp;
    }

}
