package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Control;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.control.VideoControl;

import com.dalrino.j2me.AppController;
import com.dalrino.j2me.Localizer;
import com.dalrino.j2me.MessageKeys;
import com.dalrino.j2me.RmsHelper;

/**
 * Holds device parameters in static fields. They are saved and restored through
 * serialize/deserialize. getInstance picks a subclass by class name from the detected vendor.
 */
public class Settings
{
  private static String vendor = "unknow";
  public static String email;
  public static String orderId;
  public static String platform = "";
  public static String imei;
  public static boolean hasKeyboard = true;
  public static boolean shortVoice = false;
  public static boolean saveSnapshots = true;
  public static boolean hasCamera = false;
  private static String supportedEncodings;
  public static boolean zooming = false;
  /**
   * Static initialisers run in source order, so this must stay above the static block that reads
   * it.
   */
  private static String[] supportedContentTypes = Manager.getSupportedContentTypes(null);
  public static String profiles = System.getProperty("microedition.profiles");
  public static String configuration = System.getProperty("microedition.configuration");
  public static boolean optionFlag = false;
  public static boolean supportsAmr;

  static
  {
    boolean amrListed = false;
    // supportsAmr is true only if "audio/amr" is listed, in any letter case.
    for (int i = 0; i < supportedContentTypes.length; i++)
    {
      if (!"audio/amr".equalsIgnoreCase(supportedContentTypes[i]))
      {
        continue;
      }
      amrListed = true;
      break;
    }
    supportsAmr = amrListed;
  }

  private static int sampleLimit = 100;
  private static int sampleStep = 1;
  private static int maxSamples = 100;
  private static int sampleInterval = 1;

  public static int maxRmsStore;
  public static int maxRmsRecord;

  public static String language;
  private static String location;
  private static Settings instance;
  public static int videoWidth;
  public static int videoHeight;
  public Player player;
  public static String snapshotFormat;
  public static int[] resolution = new int[2];
  public static boolean snapshotSaved = false;
  private static String[] supportedFormats = new String[] { "jpeg", "png" };
  private static int[][] defaultResolutions = new int[][] { { 320, 240 }, { 160, 120 } };
  public VideoControl videoControl;
  public boolean cameraReady = false;

  protected Settings()
  {
  }

  /**
   * Returns the vendor specific mobile instance, created by reflection.
   */
  public static Settings getInstance()
  {
    // The instance is cached once created. If reflection fails, the base class is used.
    if (instance != null)
    {
      return instance;
    }

    Log.info("load mobile parameters");
    // restore persisted parameters; if that fails this is a first install, so detect them
    if (!RmsHelper.loadMobileParams())
    {
      AppController.showLoading("loading...10%");
      // detect platform type
      platform = System.getProperty("microedition.platform");
      Log.info("platform: " + platform);
      // Checks run top to bottom and the first match wins. With a null platform or no match,
      // vendor keeps its initial value. The id probes below may still overwrite vendor.
      if (platform != null)
      {
        if (platform.indexOf("Nokia") != -1)
        {
          vendor = "Nokia";
        }
        else if (platform.startsWith("S60"))
        {
          vendor = "Nokia";
        }
        else if (platform.startsWith("Series60"))
        {
          vendor = "Nokia";
        }
        else if (platform.indexOf("Samsung") != -1)
        {
          vendor = "Samsung";
        }
        else if (platform.indexOf("SAMSUNG") != -1)
        {
          vendor = "Samsung";
        }
        else if (platform.startsWith("SGH"))
        {
          vendor = "Samsung";
        }
        else if (platform.startsWith("GT"))
        {
          vendor = "Samsung";
        }
        else if (platform.indexOf("SonyEricsson") != -1)
        {
          vendor = "SonyEricsson";
        }
        else if (platform.startsWith("LG"))
        {
          vendor = "LG";
        }
        else if (platform.indexOf("SHARP") != -1)
        {
          vendor = "SHARP";
        }
        else if (platform.indexOf("Motorola") != -1)
        {
          vendor = "Motorola";
        }
        else if (platform.indexOf("MOTO") != -1)
        {
          vendor = "Motorola";
        }
        else if (platform.startsWith("SIE"))
        {
          vendor = "Siemens";
        }
        else if (platform.indexOf("BlackBerry") != -1)
        {
          vendor = "BlackBerry";
        }
        else if (platform.startsWith("RIM"))
        {
          vendor = "BlackBerry";
        }
        else if (platform.indexOf("HTC") != -1)
        {
          vendor = "HTC";
        }
        else if (platform.indexOf("Polaris") != -1)
        {
          vendor = "HTC";
        }
        else if (platform.indexOf("JTE") != -1)
        {
          vendor = "HTC";
        }
      }
      Log.info("vendor: " + vendor);

      // NOTE: try 'com.nokia.mid.imei' first, others after
      if ((null != (imei = System.getProperty("com.nokia.mid.imei"))) && (imei.length() > 10))
      {
        vendor = "Nokia";
      }
      else if ((null != (imei = System.getProperty("com.nokia.IMEI"))) && (imei.length() > 10))
      {
        vendor = "Nokia";
      }
      else if ((null != (imei = System.getProperty("phone.imei"))) && (imei.length() > 10))
      {
        vendor = "Nokia";
      }
      else if ((null != (imei = System.getProperty("com.nokia.mid.mobinfo.IMSI")))
          && (imei.length() > 10))
      {
        vendor = "Nokia";
      }
      else if ((null != (imei = System.getProperty("com.nokia.mid.imsi")))
          && (imei.length() > 10))
      {
        vendor = "Nokia";
      }
      else if ((null != (imei = System.getProperty("com.sonyericsson.imei")))
          && (imei.length() > 10))
      {
        vendor = "SonyEricsson";
      }
      else if ((null != (imei = System.getProperty("com.sonyericsson.imsi")))
          && (imei.length() > 10))
      {
        vendor = "SonyEricsson";
      }
      else if ((null != (imei = System.getProperty("com.sonyericsson.sim.subscribernumber")))
          && (imei.length() > 10))
      {
        vendor = "SonyEricsson";
      }
      else if ((null != (imei = System.getProperty("com.siemens.IMEI")))
          && (imei.length() > 10))
      {
        vendor = "Siemens";
      }
      else if ((null != (imei = System.getProperty("com.siemens.mp.imei")))
          && (imei.length() > 10))
      {
        vendor = "Siemens";
      }
      else if ((null != (imei = System.getProperty("com.samsung.imei")))
          && (imei.length() > 10))
      {
        vendor = "Samsung";
      }
      else if ((null != (imei = System.getProperty("IMEI")))
          && (imei.length() > 10))
      {
        vendor = "Motorola";
      }
      else if ((null != (imei = System.getProperty("IMSI")))
          && (imei.length() > 10))
      {
        vendor = "Motorola";
      }
      else if ((null != (imei = System.getProperty("com.motorola.IMEI")))
          && (imei.length() > 10))
      {
        vendor = "Motorola";
      }
      else if ((null != (imei = System.getProperty("com.imei")))
          && (imei.length() > 10))
      {
        // found, vendor stays as detected
      }
      else if ((null != (imei = System.getProperty("imei")))
          && (imei.length() > 10))
      {
        // found, vendor stays as detected
      }
      else if ((null != (imei = System.getProperty("imsi")))
          && (imei.length() > 10))
      {
        // found, vendor stays as detected
      }
      else if ((null != (imei = System.getProperty("phone.imei")))
          && (imei.length() > 10))
      {
        // found, vendor stays as detected
      }
      // BLACKBERRY DEVICES
      else if (isBlackBerry())
      {
        imei = getDeviceId();
      }
      if ((imei != null) && (imei.length() > 0))
      {
        // already got an id
      }
      else
      // no id found, build one from platform, time and a random number
      {
        // A null platform is concatenated as the text "null".
        imei = platform + "-" + System.currentTimeMillis() + "-" + new Random().nextInt();
      }

      // check if video capture is supported
      AppController.showLoading("loading...15%");
      String support = System.getProperty("supports.video.capture");

      supportedEncodings = System.getProperty("video.snapshot.encodings");

      Log.info("support encoding: " + supportedEncodings);
      // The property path needs both "true" and a non-null encoding list. Otherwise a capture
      // player is created as a probe.
      if (support != null && support.equalsIgnoreCase("true") && supportedEncodings != null)
      {
        hasCamera = true;
      }
      else
      {
        try
        {
          // probe for a 'capture://video' player
          Log.info("try to find camera player");
          Player p;
          if ((p = javax.microedition.media.Manager.createPlayer("capture://video")) != null)
          {
            hasCamera = true;
            // The probe player is closed straight away so the camera is released before
            // startCamera opens it again.
            p.close();
            System.gc();
          }
          else
          {
            hasCamera = false;
          }
        }
        catch (Throwable e)
        {
          Log.warn("try to find camera failed");
          hasCamera = false;
        }
      }
      Log.info("has camera: " + hasCamera);

      // preference language
      AppController.showLoading("loading...20%");
      String lang = System.getProperty("microedition.locale");
      // Matching is by substring and in this order, so any locale containing "en" becomes "en"
      // before later codes are tried. A zh locale keeps its region only for zh_CN and zh_TW.
      if (lang == null || lang.length() == 0)
      {
        lang = "unkonw";
      }
      else if (lang.indexOf("en") != -1)
      {
        lang = "en";
      }
      else if (lang.indexOf("fr") != -1)
      {
        lang = "fr";
      }
      else if (lang.indexOf("de") != -1)
      {
        lang = "de";
      }
      else if (lang.indexOf("it") != -1)
      {
        lang = "it";
      }
      else if (lang.indexOf("ja") != -1)
      {
        lang = "ja";
      }
      else if (lang.indexOf("ko") != -1)
      {
        lang = "ko";
      }
      else if (lang.indexOf("zh") != -1)
      {
        if (lang.indexOf("zh_CN") != -1)
        {
          lang = "zh_CN";
        }
        else if (lang.indexOf("zh_TW") != -1)
        {
          lang = "zh_TW";
        }
        else
        {
          lang = "zh";
        }
      }
      else
      {
        lang = "unkonw";
      }
      // Both "unkonw" results fall back to "en".
      if (lang != null && lang.indexOf("unk") == -1)
      {
        language = lang;
      }
      else
      {
        language = "en";
      }

      // detect rms size
      AppController.showLoading("loading...25%");
      // Store size must be measured first because the record-size probe takes it as input.
      maxRmsStore = RmsHelper.findMaxStoreSize();
      // detect max rms record size
      AppController.showLoading("loading...30%");
      maxRmsRecord = RmsHelper.findMaxRecordSize(maxRmsStore);

      AppController.showLoading("loading...35%");
      // Saved so that the next start loads these values instead of detecting them again.
      persistParameters();
      AppController.showLoading("loading...40%");
    }
    // found our machine parameters
    else
    {
      Log.info("mobile param loaded");
    }

    // log time zone
    TimeZone zone = TimeZone.getDefault();
    String zoneId = (zone != null ? zone.getID() : "");
    Log.info("time zone ID: " + zoneId);
    Log.info("time zone: " + getTimeZoneOffset());
    Log.info("hour: " + getHour());

    // create mobile factory
    try
    {
      if (isNokia())
      {
        instance = (Settings) Class.forName("unnamed.CameraCapture").newInstance();
      }
      else if (isSonyEricsson())
      {
        instance = (Settings) Class.forName("unnamed.Settings").newInstance();
      }
      else if (isBlackBerry())
      {
        instance = (Settings) Class.forName("unnamed.Settings").newInstance();
      }
      else
      {
        instance = (Settings) Class.forName("unnamed.Settings").newInstance();
      }
    }
    catch (Exception e)
    {
      Log.error(e);
      instance = new Settings();
    }
    Log.info(System.getProperty("video.encodings"));
    return instance;
  }

  /**
   * Unlike stopCamera, this leaves cameraReady as it is. After this call, startCamera returns true
   * without creating a new player.
   */
  public final void releasePlayer()
  {
    if (player != null)
    {
      player.close();
      player = null;
    }
    this.videoControl = null;
  }

  public static boolean persistParameters()
  {
    Log.info("persist mobile parameters");
    return RmsHelper.saveMobileParams();
  }

  /**
   * Writes 25 fields, all as UTF strings, in an order deserialize must match exactly. Null strings
   * are written as "", so they come back as empty strings, not null.
   */
  public static byte[] serialize() throws IOException
  {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(baos);
    try
    {
      dos.writeUTF((vendor == null) ? "" : vendor);
      dos.writeUTF((platform == null) ? "" : platform);
      dos.writeUTF((imei == null) ? "" : imei);
      dos.writeUTF(String.valueOf(hasCamera));
      dos.writeUTF((supportedEncodings == null) ? "" : supportedEncodings);
      dos.writeUTF((snapshotFormat == null) ? "" : snapshotFormat);
      dos.writeUTF(String.valueOf(resolution[0]));
      dos.writeUTF(String.valueOf(resolution[1]));
      dos.writeUTF(String.valueOf(zooming));
      dos.writeUTF(String.valueOf(sampleLimit));
      dos.writeUTF(String.valueOf(sampleStep));
      dos.writeUTF(String.valueOf(maxSamples));
      dos.writeUTF(String.valueOf(sampleInterval));
      dos.writeUTF((language == null) ? "" : language);
      dos.writeUTF((location == null) ? "" : location);
      dos.writeUTF(String.valueOf(videoWidth));
      dos.writeUTF(String.valueOf(videoHeight));
      dos.writeUTF((email == null) ? "" : email);
      dos.writeUTF(String.valueOf(maxRmsStore));
      dos.writeUTF(String.valueOf(maxRmsRecord));
      dos.writeUTF(String.valueOf(hasKeyboard));
      dos.writeUTF(String.valueOf(snapshotSaved));
      dos.writeUTF((orderId == null) ? "" : orderId);
      dos.writeUTF(String.valueOf(shortVoice));
      dos.writeUTF(String.valueOf(saveSnapshots));
      Log.debug("serialize--ID=" + imei);
      Log.debug("serialize--zooming=" + zooming);
      Log.debug("serialize--snapshot_format=" + snapshotFormat);
      Log.debug("serialize--resolution=" + resolution[0] + "x" + resolution[1]);
    }
    finally
    {
      // Closing a ByteArrayOutputStream keeps its contents, and DataOutputStream does not buffer
      // here, so toByteArray still returns every byte.
      baos.close();
      dos.close();
    }
    return baos.toByteArray();
  }

  public static void deserialize(byte[] body) throws IOException
  {
    ByteArrayInputStream bais = new ByteArrayInputStream(body);
    DataInputStream dis = new DataInputStream(bais);
    try
    {
      vendor = dis.readUTF();
      platform = dis.readUTF();
      imei = dis.readUTF();
      hasCamera = dis.readUTF().equalsIgnoreCase("true");
      supportedEncodings = dis.readUTF();
      snapshotFormat = dis.readUTF();
      // A malformed number throws NumberFormatException, which is unchecked and not an
      // IOException. A record with fewer fields makes readUTF throw EOFException.
      resolution[0] = Integer.parseInt(dis.readUTF());
      resolution[1] = Integer.parseInt(dis.readUTF());
      zooming = dis.readUTF().equalsIgnoreCase("true");
      sampleLimit = Integer.parseInt(dis.readUTF());
      sampleStep = Integer.parseInt(dis.readUTF());
      maxSamples = Integer.parseInt(dis.readUTF());
      sampleInterval = Integer.parseInt(dis.readUTF());
      language = dis.readUTF();
      location = dis.readUTF();
      videoWidth = Integer.parseInt(dis.readUTF());
      videoHeight = Integer.parseInt(dis.readUTF());
      email = dis.readUTF();
      maxRmsStore = Integer.parseInt(dis.readUTF());
      maxRmsRecord = Integer.parseInt(dis.readUTF());
      hasKeyboard = dis.readUTF().equalsIgnoreCase("true");
      snapshotSaved = dis.readUTF().equalsIgnoreCase("true");
      orderId = dis.readUTF();
      shortVoice = dis.readUTF().equalsIgnoreCase("true");
      saveSnapshots = dis.readUTF().equalsIgnoreCase("true");

      Log.info("email: " + email);
      Log.info("orderid: " + orderId);
      Log.info("ID: " + imei);
      Log.info("platform: " + platform);
      Log.info("has camera: " + hasCamera);
      Log.info("has keyboard: " + hasKeyboard);
      Log.info("lang: " + language);
      Log.info("location: " + location);
      Log.info("support amr: " + supportsAmr);
      Log.info("max rms store: " + (maxRmsStore / 1024) + "k");
      Log.info("max rms record: " + (maxRmsRecord / 1024) + "k");
      Log.info("snapshot_format: " + snapshotFormat);
      Log.info("resolution: " + resolution[0] + "x" + resolution[1]);
    }
    finally
    {
      bais.close();
      dis.close();
    }
  }

  public boolean startCamera(Canvas canvas)
  {
    // Once ready, the canvas argument is ignored until stopCamera resets the flag.
    if (this.cameraReady)
    {
      return true;
    }

    try
    {
      if (player == null)
      {
        player = javax.microedition.media.Manager.createPlayer("capture://video");
      }
    }
    catch (Throwable e)
    {
      Log.error(e);
    }
    if (player == null)
    {
      return false;
    }
    // initialise and show video capture on canvas
    try
    {
      // The player is realised before getControl is called, and getControl needs a realised
      // player.
      player.realize();
      Control control = player.getControl("VideoControl");
      player.start();
      // cameraReady is still set when no VideoControl is found. In that case videoControl stays
      // null.
      if (control != null && control instanceof VideoControl)
      {
        videoControl = (VideoControl) control;
        videoControl.initDisplayMode(VideoControl.USE_DIRECT_VIDEO, canvas);
        videoControl.setDisplayLocation(0, 0);

        // A saved video size is used only when both dimensions are positive. Otherwise the display
        // fills the canvas.
        if (videoWidth > 0 && videoHeight > 0)
        {
          videoControl.setDisplaySize(videoWidth, videoHeight);
        }
        else
        {
          videoControl.setDisplaySize(canvas.getWidth(), canvas.getHeight());
        }
        videoControl.setVisible(true);
      }
    }
    catch (Throwable e)
    {
      Log.error(e);
      return false;
    }
    cameraReady = true;
    return true;
  }

  public final void stopCamera()
  {
    if (player != null)
    {
      player.close();
      player = null;
    }
    cameraReady = false;
  }

  /**
   * Matches by substring, so the name may appear inside a longer entry. The given case is tried
   * before the uppercase form, and the spelling found is returned.
   */
  protected static String supportedEncoding(String encoding)
  {
    if (supportedEncodings == null || encoding == null)
    {
      return null;
    }
    if (supportedEncodings.indexOf(encoding) != -1)
    {
      return encoding;
    }
    else if (supportedEncodings.indexOf(encoding.toUpperCase()) != -1)
    {
      return encoding.toUpperCase();
    }
    return null;
  }

  public byte[] takeSnapshot() throws MediaException
  {
    byte[] snapshot = null;
    // The saved format and size are tried first. On failure, probing order is jpeg 320x240, jpeg
    // 160x120, png 320x240, png 160x120, and then a capture with no parameters.
    if (snapshotSaved)
    {
      try
      {
        snapshot = snapshot(snapshotFormat, resolution[0], resolution[1], null);
      }
      catch (Throwable e)
      {
        Log.error(e);
        Log.record("Can't take snapshot by saved encoding");
      }
      if (snapshot != null)
      {
        return snapshot;
      }
    }
    try
    {
      for (int i = 0; i < supportedFormats.length; i++)
      {
        for (int size = 0; size < defaultResolutions.length; size++)
        {
          String encoding = null;
          try
          {
            encoding = supportedEncoding(supportedFormats[i]);
            if (encoding != null)
            {
              snapshot = snapshot(encoding, defaultResolutions[size][0], defaultResolutions[size][1], null);
              if (snapshot != null)
              {
                // remember the working format and size
                Settings.snapshotFormat = encoding;
                resolution[0] = defaultResolutions[size][0];
                resolution[1] = defaultResolutions[size][1];
                return snapshot;
              }
            }
          }
          catch (SecurityException e)
          {
            snapshot = null;
            throw e;
          }
          catch (Throwable e)
          {
            snapshot = null;
            System.gc();
            Log.error(e);
          }
        }
      }
      // A capture with no parameters leaves snapshotFormat and resolution unchanged, but success
      // still sets snapshotSaved below.
      snapshot = snapshot(null, 0, 0, null);
    }
    finally
    {
      // This runs even after the SecurityException is rethrown. snapshot is null in that case, so
      // nothing is saved.
      if (snapshot != null)
      {
        snapshotSaved = true;
        Settings.persistParameters();
      }
    }

    return snapshot;
  }

  public final byte[] snapshot(String encoding, int width, int height, String quality) throws MediaException
  {
    MemoryMonitor mm = new MemoryMonitor();
    // Refuses up front when the monitor reports no room for this size. Afterwards the result is
    // dropped if checkUsage reports a problem.
    if (!mm.hasRoomFor(width, height))
    {
      Log.warn("can't snapshot as " + width + "x" + height + ", memory is not enough, only "
          + mm.initialFree + " is left.");
      return null;
    }
    byte[] snapshot = null;
    try
    {
      String params = null;
      if (encoding != null && encoding.length() > 0)
      {
        params = "encoding=" + encoding;
      }
      if (width > 0)
        {
        params = (params == null ? "width=" + width : params + "&width=" + width);
        }
      if (height > 0)
        {
        params = (params == null ? "height=" + height : params + "&height=" + height);
        }
      if (params != null)
      {
        // quality is appended with no separator, so it must carry its own "&". A full string looks
        // like "encoding=jpeg&width=320&height=240". When every part is absent, params stays null
        // and the device default is used.
        params = quality == null ? params : params + quality;
      }
      Log.info("snapshot: " + params);
      snapshot = videoControl.getSnapshot(params);
      String resultString = mm.checkUsage();
      Log.debug("snapshot free: " + mm.initialFree + "-" + mm.currentFree + " used: "
          + mm.usedDelta);
      if (resultString != null)
      {
        Log.warn("est failed: " + resultString);
        snapshot = null;
      }
    }
    finally
    {
      System.gc();
    }
    return snapshot;
  }

  /**
   * The BlackBerry PIN needs the device's own API, which this platform lacks; null lets the caller
   * build its generated id.
   */
  private static String getDeviceId()
  {
    return null;
  }

  public static boolean isNokia()
  {
    return "Nokia".equals(vendor);
  }

  public static boolean isSonyEricsson()
  {
    return "SonyEricsson".equals(vendor);
  }

  public static boolean isBlackBerry()
  {
    return "BlackBerry".equals(vendor);
  }

  public static boolean needToClose()
  {
    String list = Localizer.getString(MessageKeys.listNeedClose);
    String myAg = platform;

    // Only the part before the first "/" is compared, so "X200/1.0" is looked up as "X200,". A
    // leading "/" (pos 0) keeps the whole string. Each entry in the list, including the last,
    // needs a trailing comma.
    int pos = (platform != null) ? platform.indexOf("/") : -1;
    if (pos > 0)
    {
      myAg = platform.substring(0, pos);
    }

    if ((list != null) && (myAg != null))
    {
      if (list.indexOf(myAg + ",") != -1)
      {
        Log.debug("need2close: [" + myAg + "]");
        return true;
      }
    }
    Log.debug("not need2close: [" + myAg + "]");
    return false;
  }

  public static boolean isSupported()
  {
    String list = Localizer.getString(MessageKeys.listNotSupport);
    String myAg = platform;

    int pos = (platform != null) ? platform.indexOf("/") : -1;
    if (pos > 0)
    {
      myAg = platform.substring(0, pos);
    }

    if ((list != null) && (myAg != null))
    {
      if (list.indexOf(myAg + ",") != -1)
      {
        Log.info("not support: [" + myAg + "]");
        return false;
      }
    }
    return true;
  }

  public static int getTimeZoneOffset()
  {
    TimeZone zone = TimeZone.getDefault();

    if (zone != null)
    {
      // Whole hours from the raw offset, without daylight saving, truncated toward zero. For
      // example, +5:30 (19800000 ms) gives 5.
      return zone.getRawOffset() / (1000 * 60 * 60);
    }
    else
    {
      Log.warn("can not get time zone");
    }

    return 0;
  }

  public static int getHour()
  {
    TimeZone zone = TimeZone.getDefault();
    Calendar calendar = Calendar.getInstance(zone);
    // Hour from 0 to 23 in the default zone.
    return calendar.get(Calendar.HOUR_OF_DAY);
  }
}
