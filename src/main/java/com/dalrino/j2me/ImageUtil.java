/*
 * Static helpers crop, scale, convert to gray and encode camera snapshots, and decode them back
 * into a DataSink. Black-and-white masks are int arrays of opaque black (-16777216) and opaque
 * white (-1): bitmapToPixels builds one, invertMask flips it, and toHexMask and fromHexMask turn
 * it into a hex string and back. An instance only wraps a Displayable as a Screenable whose push
 * and pop notifications do nothing.
 */
package com.dalrino.j2me;

import java.io.ByteArrayOutputStream;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import unnamed.BinaryBitmap;
import unnamed.BitMatrix;
import unnamed.DataSink;
import unnamed.GifEncoder;
import unnamed.JpegEncoder;
import unnamed.Log;
import unnamed.MemoryInfo;
import unnamed.NotFoundException;

public class ImageUtil implements Screenable
{
   private Displayable displayable = null;

    public ImageUtil(Displayable disp)
    {
        this.displayable = disp;
    }

    public final Displayable getDisplayable()
    {
        return displayable;
    }

    public final void notifyPushing() {}

    public final void notifyPopping() {}

    public ImageUtil() {}

    public static Image cropImage(Image image, int x, int y, int width, int height)
    {
       // An image no larger than the request on both axes comes back unchanged. Otherwise, an axis
       // the image is too small for takes the whole image, and an origin that runs past an edge is
       // pulled back. Example: a 200x100 image with request (150,0,120,120) gets height 100 at y
       // 0, and because x+width is 270 > 200, x moves to 80.
       if ((image.getWidth() <= width) && (image.getHeight() <= height))
       {
          return image;
       }
       if (image.getWidth() < width)
       {
          x = 0;
          width = image.getWidth();
       }
       if (image.getHeight() < height)
       {
          y = 0;
          height = image.getHeight();
       }
       if (image.getWidth() < x + width)
       {
          x = image.getWidth() - width;
       }
       if (image.getHeight() < y + height)
       {
          y = image.getHeight() - height;
       }

       return Image.createImage(image, x, y, width, height, 0);
    }

    public static int[] invertMask(int[] mask)
    {
       for (int i = 0; i < mask.length; i++)
       {
          // Works in place: black becomes white, and every other value, not only white, becomes
          // black.
          mask[i] = mask[i] == -16777216 ? -1 : -16777216;
       }

       return mask;
    }

    public static short toGray(int rgb)
    {
       short r = (short)(rgb >> 16 & 0xff);
       short g = (short)(rgb >> 8 & 0xff);
       short b = (short)(rgb & 0xff);

       // Channels are weighted per thousand and alpha is ignored; pure red gives 255*299/1000 =
       // 76.
       return (short)((r * 299 + g * 587 + b * 114) / 1000);
    }

    public static DataSink decodeSnapshot(byte[] snapshot)
    {
       Image img = Image.createImage(snapshot, 0, snapshot.length);

       Log.logMemory("hard-decoding snapshot [" + img.getWidth() + "x" + img.getHeight() + "]");
       // Keeps the original bytes together with the decoded image and its size.
       DataSink ret = new DataSink(snapshot, img, img.getWidth(), img.getHeight());
       System.gc();
       return ret;
    }

    public static int[] downsample32(int[] input, int width, int height, int x, int y)
    {
       final int offx = 32;
       final int offy = 32;
       final int bits = 5;
       int[] output = new int[offx * offy];

       for (int i = 0; i < offy; i++)
       {
          for (int j = 0; j < offx; j++)
          {
             // Output cell (j, i) sits at j + i*32 and takes input column j*width/32 of row
             // i*height/32; with width 320, j 10 maps to column 100.
             output[j + (i << bits)] = input[j * width / offx + (i * height / offy) * width];
          }
       }
       return output;
    }

    public static Image pixelate(Image img, int width, int height)
    {
       int[] source = new int[img.getWidth() * img.getHeight()];

       img.getRGB(source, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
       int dstWidth = img.getWidth();
       int dstHeight = img.getHeight();
       int scSizeX = width;
       int scSizeY = height;
       int sh = dstHeight;
       int sw = dstWidth;
       int[] scRGBTable = source;

       int[] scRGB = new int[scSizeX * scSizeY];

       // Each output row moves isx by exactly sw (dspitch per column plus the dremain spare pixels
       // spread by the error term), so spitch adds the remaining whole rows and dyspann spreads
       // the leftover rows. For 240x320 to 120x120, columns step 2 and rows step 2, plus one more
       // row when the 80-per-row accumulator reaches 120.
       int spitch = sh / scSizeY * sw - sw;

       int dx_denom = scSizeX;
       int dspitch = sw / scSizeX;
       int dremain = sw % scSizeX;

       int dy_numer = 0;
       int dy_denom = scSizeY;
       int dyspann = sh % scSizeY;
       int idx = 0;
       int isx = 0;
       // nearest-neighbour scaling, stepping through the source with integer error accumulators
       for (int dy = scSizeY; dy > 0; dy--)
       {
          int dx_numer = 0;
          for (int dx = scSizeX; dx > 0; dx--)
          {
             scRGB[(idx++)] = scRGBTable[isx];
             isx += dspitch;
             if ((dx_numer += dremain) >= dx_denom)
             {
                dx_numer -= dx_denom;
                isx++;
             }
          }
          isx += spitch;
          if ((dy_numer += dyspann) >= dy_denom)
          {
             dy_numer -= dy_denom;
             isx += sw;
          }
       }

       return Image.createRGBImage(scRGB, width, height, true);
    }

    // packs every four black/white pixels into one hex digit
    public static String toHexMask(int[] mask)
    {
       StringBuffer sb = new StringBuffer(mask.length / 4 + 1);
       char[] tmp = new char[4];

       // Trailing pixels beyond a multiple of four are dropped. The first pixel of a group is the
       // high bit, so black, white, black, black gives 1011, digit b. Only exact opaque black
       // counts as 1.
       for (int i = 0; i < mask.length / 4; i++)
       {
          for (int k = 0; k < 4; k++)
          {
             if (mask[(i << 2) + k] == -16777216)
             {
                tmp[k] = 49;
             }
             else
             {
                tmp[k] = 48;
             }
          }
          sb.append(Integer.toHexString(Integer.parseInt(new String(tmp), 2)));
       }
       System.gc();
       return sb.toString();
    }

    public static int[] fromHexMask(String str)
    {
       // Each hex digit expands to four pixels; a non-hex character makes parseInt throw
       // NumberFormatException.
       int[] ret = new int[str.length() << 2];
       for (int i = 0; i < str.length(); i++)
       {
          String tmp = str.charAt(i) + "";
          int j = Integer.parseInt(tmp, 16);

          for (int k = 0; k < 4; k++)
          {
             int bit = j >>> 3 - k & 0x1;
             if (bit == 0)
             {
                ret[(i << 2) + k] = -1;
             }
             else
             {
                ret[(i << 2) + k] = -16777216;
             }
          }
       }
       return ret;
    }

    public static byte[] encodeSnapshot(Image img)
    {
       long tic = System.currentTimeMillis();
       int[] data = new int[120 * 120];
       ByteArrayOutputStream bos = new ByteArrayOutputStream();

       try
       {
          Image i = pixelate(img, 120, 120);
          i.getRGB(data, 0, 120, 0, 0, 120, 120);
          // JPEG at quality 70 is tried only with over 500 KB free. Otherwise, or if JPEG encoding
          // throws, the buffer is cleared and a GIF is written instead.
          if (MemoryInfo.getFreeMemory() / 1024L > 500L)
          {
             JpegEncoder jpeg = new JpegEncoder(120, 120, data, 70);

             try
             {
                jpeg.encode(bos);
                jpeg.release();
              } catch (Throwable x) {
                jpeg.release();
                bos.reset();
                System.gc();
                GifEncoder enc = new GifEncoder(120, 120, data, 4, 20);
                enc.encode(bos);
                enc.reset();
              }
          } else {
              GifEncoder enc = new GifEncoder(120, 120, data, 4, 20);
              enc.encode(bos);
              enc.reset();
           }

           Log.logMemory("raw size: " + data.length + "->" + bos.size());

           long toc = System.currentTimeMillis();
           Log.info("create image raw takes: " + (toc - tic) + "ms");

           return bos.toByteArray();
       } catch (Throwable e) {
           // Failures are logged and yield null; the stream is closed either way, and close errors
           // are ignored.
           Log.error(e);
       } finally {
         try
         {
            bos.close();
         } catch (Throwable e) {
          }
      }
      return null;
    }

    public static int[] bitmapToPixels(BinaryBitmap binaryMap)
    {
       int x = binaryMap.getWidth();
       int y = binaryMap.getHeight();
       int[] data = new int[x * y];

       try
       {
          // If this throws NotFoundException, the array stays all zeros and nothing is logged;
          // other exceptions are logged and the partly filled array is returned.
          BitMatrix bm = binaryMap.getBlackMatrix();
          for (int i = 0; i < x * y; i++)
          {
             // Pixels are filled row by row: set bits become opaque black, clear bits opaque
             // white.
             int row = i / x;
             if (bm.get(i % x, row))
             {
                data[i] = -16777216;
             }
             else
             {
                data[i] = -1;
             }
          }
       }
       catch (NotFoundException e)
       {
       }
       catch (Exception e)
       {
          Log.error(e);
       }

       return data;
    }
}
