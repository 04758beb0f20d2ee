/*
 * Detects device parameters once, keeps them in static fields, and turns them into bytes and back.
 * serialize and deserialize use one fixed order of 25 UTF strings. getInstance probes system
 * properties for a vendor, an ID, camera support, locale and storage limits, but only when
 * ParamStore.load() returns false, and then saves them through persistParams. After that it picks
 * a subclass by vendor and creates it by reflection. The instance methods run the camera:
 * startCamera opens and shows a capture player, takeSnapshot finds a working encoding and size
 * through captureSnapshot and saves it, and stopCamera or releaseCamera close the player.
 */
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
import com.dalrino.j2me.ConfigKeys;
import com.dalrino.j2me.ParamStore;
import com.dalrino.j2me.Strings;

/**
 * Holds device parameters in static fields shared by every instance. The order in which serialize
 * writes them must match the order deserialize reads them.
 */
public class LegacySettings {
	/**
	 * Keeps "unknow" when no platform match and no ID property changes it. isNokia, isBlackBerry
	 * and the class choice in getInstance all compare against this value.
	 */
	private static String vendor = "unknow";
	public static String imei;
	public static String platform = "";
	private static String location;
	public static String email;
	public static String orderId;
	public static String lang;
	public static int maxRmsStore;
	public static int maxRmsRecord;
	/**
	 * Raw property text that findEncoding searches by substring. When it is null, findEncoding
	 * returns null for every encoding, so takeSnapshot goes straight to the default capture.
	 */
	private static String snapshotEncodings;
	public static String snapshotFormat;
	/**
	 * Index 0 is the width and index 1 the height. Together with snapshotFormat it is the saved
	 * choice that takeSnapshot tries first when useSavedEncoding is set. serialize writes the two
	 * values as separate strings.
	 */
	public static int[] resolution = new int[2];
	/**
	 * takeSnapshot sets this after any successful capture. From then on the next call tries
	 * snapshotFormat and resolution before searching again.
	 */
	public static boolean useSavedEncoding = false;
	/**
	 * takeSnapshot walks these nested, with format outer and size inner: jpeg 320x240, jpeg
	 * 160x120, png 320x240, then png 160x120. The first pair that captures is kept.
	 */
	private static String[] formats = new String[] { "jpeg", "png" };
	private static int[][] resolutions = new int[][] { { 320, 240 },
			{ 160, 120 }
	};
	/**
	 * These zoom values are written and read back by serialize and deserialize along with the
	 * other fields.
	 */
	public static boolean zooming = false;
	private static int zoomBase = 100;
	private static int zoomStep = 1;
	private static int zoomLimit = 100;
	private static int zoomIncrement = 1;
	public static boolean hasCamera;
	public static boolean hasKeyboard = true;
	public static boolean storedFlag = false;
	public static boolean storedSetting = true;
	/**
	 * Per-instance camera state, unlike the static parameters. startCamera fills these fields, and
	 * stopCamera or releaseCamera clear them.
	 */
	public VideoControl videoControl;
	public Player player;
	public boolean cameraStarted = false;
	/**
	 * Static initializers run in textual order, so this field is filled before the static block
	 * below reads it.
	 */
	private static String[] supportedContentTypes = Manager
			.getSupportedContentTypes(null);
	public static String profiles = System
			.getProperty("microedition.profiles");
	public static String configuration = System
			.getProperty("microedition.configuration");
	public static boolean runtimeFlag = false;
	public static boolean supportsAmr = false;
	public static int snapshotWidth;
	public static int snapshotHeight;

	/**
	 * Stays null until a reflective creation succeeds. Because of that, getInstance repeats
	 * detection or loading on every call until then.
	 */
	private static LegacySettings instance;

	protected LegacySettings() {
	}

	static {
		// Runs once at class load. The first content type equal to "audio/amr", ignoring case,
		// sets supportsAmr. This flag is not part of the serialized data.
		for (int type_idx = 0; type_idx < supportedContentTypes.length; type_idx++) {
			if ("audio/amr"
					.equalsIgnoreCase(supportedContentTypes[type_idx])) {
				supportsAmr = true;
				break;
			}
		}
	}

	/**
	 * Returns the cached instance. On the first call, when ParamStore.load() fails, it detects the
	 * vendor, ID, camera, language and storage limits, then persists them. If creating the
	 * instance by reflection throws, null is returned and the next call tries again.
	 */
	public static LegacySettings getInstance() {
		if (instance != null) {
			return instance;
		}

		Log.info("load mobile parameters");
		// A true result skips all probing. The fields are then expected to hold what the store
		// loaded, and only the time zone logging and class choice below run.
		if (!ParamStore.load()) {
			AppController.showLoading("loading...10%");

			// May be null. In that case the vendor chain below is skipped and platform shows up as
			// "null" in a generated ID.
			platform = System.getProperty("microedition.platform");
			Log.info("platform: " + platform);
			// The first match wins, so the order of these checks matters. If nothing matches,
			// vendor keeps its default.
			if (platform != null) {
				if (platform.indexOf("Nokia") != -1) {
					vendor = "Nokia";
				} else if (platform.startsWith("S60")) {
					vendor = "Nokia";
				} else if (platform.startsWith("Series60")) {
					vendor = "Nokia";
				}
				else if (platform.indexOf("Samsung") != -1) {
					vendor = "Samsung";
				} else if (platform.indexOf("SAMSUNG") != -1) {
					vendor = "Samsung";
				} else if (platform.startsWith("SGH")) {
					vendor = "Samsung";
				} else if (platform.startsWith("GT")) {
					vendor = "Samsung";
				} else if (platform.indexOf("SonyEricsson") != -1) {
					vendor = "SonyEricsson";
				} else if (platform.startsWith("LG")) {
					vendor = "LG";
				} else if (platform.indexOf("SHARP") != -1) {
					vendor = "SHARP";
				} else if (platform.indexOf("Motorola") != -1) {
					vendor = "Motorola";
				} else if (platform.indexOf("MOTO") != -1) {
					vendor = "Motorola";
				} else if (platform.startsWith("SIE")) {
					vendor = "Siemens";
				} else if (platform.indexOf("BlackBerry") != -1) {
					vendor = "BlackBerry";
				} else if (platform.startsWith("RIM")) {
					vendor = "BlackBerry";
				}
				else if (platform.indexOf("HTC") != -1) {
					vendor = "HTC";
				}
				else if (platform.indexOf("Polaris") != -1) {
					vendor = "HTC";
				}
				else if (platform.indexOf("JTE") != -1) {
					vendor = "HTC";
				}
			}
			Log.info("vendor: " + vendor);

			// Each property is tried in turn, and the first value longer than 10 characters is
			// kept. Up to com.motorola.IMEI, a hit also overrides the vendor found from the
			// platform string. The later properties set only the ID.
			imei = System.getProperty("com.nokia.mid.imei");
			if (imei != null && imei.length() > 10) {
				vendor = "Nokia";
			} else {
				imei = System.getProperty("com.nokia.IMEI");
				if (imei != null && imei.length() > 10) {
					vendor = "Nokia";
				} else {
					imei = System.getProperty("phone.imei");
					if (imei != null && imei.length() > 10) {
						vendor = "Nokia";
					} else {
						imei = System
								.getProperty("com.nokia.mid.mobinfo.IMSI");
						if (imei != null && imei.length() > 10) {
							vendor = "Nokia";
						} else {
							imei = System.getProperty("com.nokia.mid.imsi");
							if (imei != null && imei.length() > 10) {
								vendor = "Nokia";
							} else {
								imei = System
										.getProperty("com.sonyericsson.imei");
								if (imei != null && imei.length() > 10) {
									vendor = "SonyEricsson";
								} else {
									imei = System
											.getProperty("com.sonyericsson.imsi");
									if (imei != null && imei.length() > 10) {
										vendor = "SonyEricsson";
									} else {
										imei = System
												.getProperty("com.sonyericsson.sim.subscribernumber");
										if (imei != null && imei.length() > 10) {
											vendor = "SonyEricsson";
										} else {
											imei = System
													.getProperty("com.siemens.IMEI");
											if (imei != null && imei.length() > 10) {
												vendor = "Siemens";
											} else {
												imei = System
														.getProperty("com.siemens.mp.imei");
												if (imei != null
														&& imei.length() > 10) {
													vendor = "Siemens";
												}

												else {
													imei = System
															.getProperty("com.samsung.imei");
													if (imei != null
															&& imei.length() > 10) {
														vendor = "Samsung";
													} else {
														imei = System
																.getProperty("IMEI");
														if (imei != null
																&& imei.length() > 10) {
															vendor = "Motorola";
														} else {
															imei = System
																	.getProperty("IMSI");
															if (imei != null
																	&& imei.length() > 10) {
																vendor = "Motorola";
															} else {
																imei = System
																		.getProperty("com.motorola.IMEI");
																if (imei != null
																		&& imei.length() > 10) {
																	vendor = "Motorola";
																} else {
																	imei = System
																			.getProperty("com.imei");
																	if (imei == null
																			|| imei.length() <= 10) {
																		imei = System
																				.getProperty("imei");
																		if (imei == null
																				|| imei.length() <= 10) {
																			imei = System
																					.getProperty("imsi");
																			if (imei == null
																					|| imei.length() <= 10) {
																				imei = System
																						.getProperty("phone.imei");
																				if (imei == null
																						|| imei.length() <= 10) {

																					// vendor still holds the platform-based value here,
																					// because every branch that changed it stopped the
																					// chain.
																					if (isBlackBerry()) {
																						imei = f
																								.getDeviceId();
																					}

																					// Here only a null or empty value triggers the
																					// generated ID. A null platform shows up in it as
																					// "null".
																					if (imei == null
																							|| imei.length() <= 0) {
																						// For example, platform "P" could give
																						// "P-1700000000000-42". nextInt may be negative,
																						// which gives something like "P-1700000000000--42".
																						imei = platform
																								+ "-"
																								+ System.currentTimeMillis()
																								+ "-"
																								+ new Random()
																										.nextInt();
																					}
																				}
																			}
																		}
																	}
																}
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}

			AppController.showLoading("loading...15%");
			// A camera counts as present without probing only when this property equals "true",
			// ignoring case, and snapshot encodings are also reported.
			String supportsCapture = System
					.getProperty("supports.video.capture");
			snapshotEncodings = System.getProperty("video.snapshot.encodings");
			Log.info("support encoding: " + snapshotEncodings);
			if (supportsCapture != null
					&& supportsCapture.equalsIgnoreCase("true")
					&& snapshotEncodings != null) {
				hasCamera = true;
			} else {
				// 尝试获取摄像头的player
				try {
					Log.info("try to find camera player");
					// Probes by opening a capture player, closing it at once so the camera is not
					// left held.
					Player tester = Manager.createPlayer("capture://video");
					// Closing at once matters because startCamera later creates its own capture
					// player. Any Throwable from the probe counts as no camera.
					if (tester != null) {
						hasCamera = true;
						tester.close();
						System.gc();
					} else {
						hasCamera = false;
					}
				} catch (Throwable t) {
					Log.warn("try to find camera failed");
					hasCamera = false;
				}
			}
			Log.info("has camera: " + hasCamera);

			AppController.showLoading("loading...20%");
			// Locale codes are matched as substrings, so the first listed code found anywhere in
			// the string wins.
			lang = System.getProperty("microedition.locale");
			// For example, "es_ES" contains none of the listed codes, so it becomes "unkonw" and
			// then "en" below. "zh_HK" matches neither inner case and becomes "zh".
			if (lang != null && lang.length() != 0) {
				if (lang.indexOf("en") != -1) {
					lang = "en";
				} else if (lang.indexOf("fr") != -1) {
					lang = "fr";
				} else if (lang.indexOf("de") != -1) {
					lang = "de";
				} else if (lang.indexOf("it") != -1) {
					lang = "it";
				} else if (lang.indexOf("ja") != -1) {
					lang = "ja";
				} else if (lang.indexOf("ko") != -1) {
					lang = "ko";
				} else if (lang.indexOf("zh") != -1) {
					if (lang.indexOf("zh_CN") != -1) {
						lang = "zh_CN";
					} else if (lang.indexOf("zh_TW") != -1) {
						lang = "zh_TW";
					} else {
						lang = "zh";
					}
				} else {
					lang = "unkonw";
				}
			} else {
				lang = "unkonw";
			}
			// Any unrecognised or missing locale ends up as "en".
			if (lang == null || lang.indexOf("unk") != -1) {
				lang = "en";
			}
			AppController.showLoading("loading...25%");
			maxRmsStore = ParamStore.getMaxRmsStore();
			AppController.showLoading("loading...30%");
			// Depends on maxRmsStore, so it must run after the line above.
			maxRmsRecord = ParamStore.getMaxRmsRecord(maxRmsStore);
			AppController.showLoading("loading...35%");
			// Saves the freshly detected values before the class choice. The boolean result is not
			// checked here.
			persistParams();
			AppController.showLoading("loading...40%");
		} else {
			Log.info("mobile param loaded");
		}

		// Runs on both the loaded and the detected path, and only logs.
		TimeZone tz = TimeZone.getDefault();
		Log.info("time zone ID: " + (tz != null ? tz.getID() : ""));
		Log.info("time zone: " + getTimeZoneOffset());
		Log.info("hour: " + getHour());

		// The concrete class is chosen by vendor name and created reflectively. It needs a public
		// no-argument constructor, and it must cast to LegacySettings.
		try {
			if (isNokia()) {
				instance = (LegacySettings) Class
						.forName("unnamed.n")
						.newInstance();
			} else if ("SonyEricsson".equals(vendor)) {
				instance = (LegacySettings) Class
						.forName("unnamed.ae")
						.newInstance();
			} else if (isBlackBerry()) {
				instance = (LegacySettings) Class.forName("unnamed.f").newInstance();
			} else {
				// With no vendor match, the base class itself is created. If any creation throws,
				// the exception is logged and instance stays null.
				instance = (LegacySettings) Class.forName("unnamed.LegacySettings").newInstance();
			}
		} catch (Exception ex) {
			Log.error(ex);
		}
		Log.info(System.getProperty("video.encodings"));
		return instance;
	}

	/**
	 * 释放摄像头
	 */
	public final void releaseCamera() {
		// 关闭播放器
		if (this.player != null) {
			// Unlike stopCamera, this leaves cameraStarted unchanged, and it also drops
			// videoControl.
			this.player.close();
			this.player = null;
		}
		videoControl = null;
	}

	/**
	 * 持久化参数
	 */
	public static boolean persistParams() {
		Log.info("persist mobile parameters");
		// Returns the store's result. Neither getInstance nor takeSnapshot looks at it.
		return ParamStore.save();
	}

	/**
	 * 序列化参数
	 */
	public static byte[] serialize() throws IOException {
		// Every value goes out as text. A null string becomes "", and numbers and booleans use
		// String.valueOf. writeUTF throws UTFDataFormatException when a string encodes to more
		// than 65535 bytes.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			dos.writeUTF(vendor == null ? "" : vendor);
			dos.writeUTF(platform == null ? "" : platform);
			dos.writeUTF(imei == null ? "" : imei);
			dos.writeUTF(String.valueOf(hasCamera));
			dos.writeUTF(snapshotEncodings == null ? "" : snapshotEncodings);
			dos.writeUTF(snapshotFormat == null ? "" : snapshotFormat);
			dos.writeUTF(String.valueOf(resolution[0]));
			dos.writeUTF(String.valueOf(resolution[1]));
			dos.writeUTF(String.valueOf(zooming));
			dos.writeUTF(String.valueOf(zoomBase));
			dos.writeUTF(String.valueOf(zoomStep));
			dos.writeUTF(String.valueOf(zoomLimit));
			dos.writeUTF(String.valueOf(zoomIncrement));
			dos.writeUTF(lang == null ? "" : lang);
			dos.writeUTF(location == null ? "" : location);
			dos.writeUTF(String.valueOf(snapshotWidth));
			dos.writeUTF(String.valueOf(snapshotHeight));
			dos.writeUTF(email == null ? "" : email);
			dos.writeUTF(String.valueOf(maxRmsStore));
			dos.writeUTF(String.valueOf(maxRmsRecord));
			dos.writeUTF(String.valueOf(hasKeyboard));
			dos.writeUTF(String.valueOf(useSavedEncoding));
			dos.writeUTF(orderId == null ? "" : orderId);
			dos.writeUTF(String.valueOf(storedFlag));
			dos.writeUTF(String.valueOf(storedSetting));
			Log.debug("serialize--ID=" + imei);
			Log.debug("serialize--zooming=" + zooming);
			Log.debug("serialize--snapshot_format=" + snapshotFormat);
			Log.debug("serialize--resolution=" + resolution[0] + "x"
					+ resolution[1]);
		} finally {
			baos.close();
			dos.close();
		}
		// ByteArrayOutputStream still returns its buffer after close, so reading it here is valid.
		return baos.toByteArray();
	}

	/**
	 * 反序列化参数
	 */
	public static void deserialize(byte[] data) throws IOException {
		// Reads the 25 strings in exactly the order serialize writes them. Too few bytes raise
		// EOFException. Text that is not a number in a numeric slot raises NumberFormatException,
		// which is unchecked and not an IOException. A field that was null before saving comes
		// back as "".
		ByteArrayInputStream bais = new ByteArrayInputStream(data);
		DataInputStream dis = new DataInputStream(bais);
		try {
			vendor = dis.readUTF();
			platform = dis.readUTF();
			imei = dis.readUTF();
			String tmps = dis.readUTF();
			// Only "true", in any case, sets the flag. Any other text, including "", clears it.
			if (tmps != null && tmps.equalsIgnoreCase("true")) {
				hasCamera = true;
			} else {
				hasCamera = false;
			}
			snapshotEncodings = dis.readUTF();
			snapshotFormat = dis.readUTF();
			String snapshot_resolution = dis.readUTF();
			resolution[0] = Integer.parseInt(snapshot_resolution);
			snapshot_resolution = dis.readUTF();
			resolution[1] = Integer.parseInt(snapshot_resolution);
			tmps = dis.readUTF();
			zooming = tmps.equalsIgnoreCase("true") ? true : false;
			tmps = dis.readUTF();
			zoomBase = Integer.parseInt(tmps);
			tmps = dis.readUTF();
			zoomStep = Integer.parseInt(tmps);
			tmps = dis.readUTF();
			zoomLimit = Integer.parseInt(tmps);
			tmps = dis.readUTF();
			zoomIncrement = Integer.parseInt(tmps);
			lang = dis.readUTF();
			location = dis.readUTF();
			tmps = dis.readUTF();
			snapshotWidth = Integer.parseInt(tmps);
			tmps = dis.readUTF();
			snapshotHeight = Integer.parseInt(tmps);
			email = dis.readUTF();
			maxRmsStore = Integer.parseInt(dis.readUTF());
			maxRmsRecord = Integer.parseInt(dis.readUTF());
			hasKeyboard = dis.readUTF().equalsIgnoreCase("true") ? true : false;
			useSavedEncoding = dis.readUTF().equalsIgnoreCase("true");
			orderId = dis.readUTF();
			storedFlag = dis.readUTF().equalsIgnoreCase("true");
			storedSetting = dis.readUTF().equalsIgnoreCase("true");
			Log.info("email: " + email);
			Log.info("orderid: " + orderId);
			Log.info("ID: " + imei);
			Log.info("platform: " + platform);
			Log.info("has camera: " + hasCamera);
			Log.info("has keyboard: " + hasKeyboard);
			Log.info("lang: " + lang);
			Log.info("location: " + location);
			// supportsAmr is not read from data. It reflects the static initializer of this run.
			Log.info("support amr: " + supportsAmr);
			Log.info("max rms store: " + (maxRmsStore / 1024) + "k");
			Log.info("max rms record: " + (maxRmsRecord / 1024) + "k");
			Log.info("snapshot_format: " + snapshotFormat);
			Log.info("resolution: " + resolution[0] + "x" + resolution[1]);
		} finally {
			bais.close();
			dis.close();
		}
	}

	/**
	 * Does nothing if already started. An existing player is reused. The display size comes from
	 * snapshotWidth and snapshotHeight when both are positive, and from the canvas otherwise.
	 */
	public boolean startCamera(Canvas canvas) {
		// A second call while started returns true without touching the player or the display.
		if (cameraStarted) {
			return true;
		}

		try {
			if (player == null) {
				 player = Manager.createPlayer("capture://video");
			}
		} catch (Throwable t) {
			// A creation failure is only logged. The null check below then returns false.
			Log.error(t);
		}
		if (player == null) {
			return false;
		}
		
		
		try {
			// Controls are obtained after realize, as MMAPI needs a realized player for
			// getControl.
			player.realize();				// 实例化播放器
			Control control = player.getControl("VideoControl");
			player.start();
			if (control != null) {
				if (control instanceof VideoControl) {
					videoControl = (VideoControl) control;
					videoControl.initDisplayMode(
							VideoControl.USE_DIRECT_VIDEO, canvas);
					videoControl.setDisplayLocation(0, 0);
					// For example, a 240x320 canvas with snapshotWidth 0 uses 240x320. Both values
					// must be positive to override it.
					if (snapshotWidth > 0 && snapshotHeight > 0) {
						videoControl.setDisplaySize(snapshotWidth,
								snapshotHeight);
					} else {
						videoControl.setDisplaySize(canvas.getWidth(),
								canvas.getHeight());
					}
					videoControl.setVisible(true);
				}
			}
		} catch (Throwable t) {
			Log.error(t);
			// The player created above stays set. A later call reuses it instead of creating a new
			// one.
			return false;
		}
		// cameraStarted is set whether or not a VideoControl was obtained.
		cameraStarted = true;
		return true;
	}

	/**
	 * Unlike releaseCamera, this also clears cameraStarted so startCamera will run again. It
	 * leaves videoControl as it is.
	 */
	public final void stopCamera() {
		if (player != null) {
			player.close();
			player = null;
		}
		cameraStarted = false;
	}

	/**
	 * Finds the specified encoding type if it is included in the supported
	 * encodings.
	 * 
	 * @return the encoding or null if it is not supported
	 */
	static protected String findEncoding(String encoding) {
		// The search is by substring: first as given, then in upper case. For example, with
		// encodings "encoding=JPEG", "jpeg" fails the first search, matches as "JPEG" and returns
		// "JPEG".
		if (snapshotEncodings == null || encoding == null) {
			return null;
		}
		if (snapshotEncodings.indexOf(encoding) != -1) {
			return encoding;
		}
		if (snapshotEncodings.indexOf(encoding.toUpperCase()) != -1) {
			return encoding.toUpperCase();
		}
		return null;
	}

	/**
	 * 获取快照
	 */
	public byte[] takeSnapshot() {
		byte[] result = null;

		// A failure here is logged and the search below runs. The earlier saved choice is
		// overwritten only if the search finds another pair.
		if (useSavedEncoding) {
			try {
				result = captureSnapshot(snapshotFormat, resolution[0],
						resolution[1], null);
			} catch (Throwable t) {
				Log.error(t);
				Log.severe("Can't take snapshot by saved encoding");
			}
			if (result != null) {
				return result;
			}
		}

		try {
			for (int i = 0; i < formats.length; i++) {
				for (int x = 0; x < resolutions.length; x++) {
					try {
						String encode = findEncoding(formats[i]);
						// A format missing from the encodings skips every size for that format.
						if (encode == null) {
							continue;
						}
						result = captureSnapshot(encode, resolutions[x][0],
								resolutions[x][1], null);
						if (result == null) {
							continue;
						}
						snapshotFormat = encode;
						resolution[0] = resolutions[x][0];
						resolution[1] = resolutions[x][1];
						useSavedEncoding = true;
						persistParams();
						return result;
					} catch (SecurityException se) {
						// Rethrown so that a permission refusal ends the whole search. The inner
						// finally has set result to null, so the outer finally saves nothing in
						// that case.
						throw se;
					} catch (MediaException me) {
						Log.severe(me.getMessage());
					} catch (Throwable t) {
						Log.error(t);
					} finally {
						// Runs after the return value has been captured, so a successful result is
						// still returned. It also leaves the outer finally seeing null, so that
						// path does not persist twice.
						result = null;
						System.gc();
					}
				}
			}
			// Default encoding and size. On success, only useSavedEncoding is persisted;
			// snapshotFormat and resolution keep their earlier values.
			result = captureSnapshot(null, 0, 0, null);
			return result;
		} finally {
			if (result != null) {
				useSavedEncoding = true;
				persistParams();
			}
		}

	}

	/**
	 * 捕获快照
	 */
	public final byte[] captureSnapshot(String encoding, int width, int height,
			String zooming) {
		MemorySnapshot m = new MemorySnapshot();
		Log.debug("free1: " + m.freeMemory);
		Log.debug("width*height*2: " + ((width * height) << 1));
		// 如果剩余内存不足宽*高的两倍,则直接退出
		if (!(m.freeMemory >= ((width * height) << 1))) {
			Log.warn("can't snapshot as " + width + "x" + height
					+ ", memory is not enough, only " + m.freeMemory
					+ " is left.");
			return null;
		}
		byte[] result = null;
		try {
			String span = null;
			// For example, "jpeg", 320, 240 gives "encoding=jpeg&width=320&height=240". The
			// zooming text is appended as-is and only when some other part exists, so it must
			// bring its own "&".
			if (encoding != null && encoding.length() > 0) {
				span = "encoding=" + encoding;
			}
			if (width > 0) {
				span = (span == null) ? "width=" + width : span + "&width="
						+ width;
			}
			if (height > 0) {
				span = (span == null) ? "height=" + height : span + "&height="
						+ height;
			}
			if (span != null && zooming != null) {
				span += zooming;
			}
			Log.info("snapshot: " + span);
			// Needs videoControl from a successful startCamera. A null span asks the control for
			// its default snapshot.
			result = videoControl.getSnapshot(span);	// 这里得到的是视频控制器里的图片
			System.gc();
			m.usedMemory = (int) MemoryUtil.freeMemory();
			// The amount consumed by the capture: free memory before minus free memory after.
			m.peakMemory = m.freeMemory - m.usedMemory;
			String infoMsg = null;
			// For example, with 1,000,000 free before and 400,000 after, 600,000 > 500,000, so the
			// image is discarded.
			if (m.peakMemory > m.freeMemory / 2) {
				infoMsg = "used(" + m.peakMemory + ") > 50% free1("
						+ m.freeMemory + ")";
			}
			Log.debug("snapshot free: " + m.freeMemory + "-" + m.usedMemory
					+ " used: " + m.peakMemory);
			if (infoMsg != null) {
				Log.warn("est failed: " + infoMsg);
				result = null;
			}
		} finally {
			System.gc();
		}
		return result;
	}

	public static boolean isNokia() {
		return "Nokia".equals(vendor);
	}

	public static boolean isBlackBerry() {
		return "BlackBerry".equals(vendor);
	}

	/**
	 * 判断当前型号是否需要关闭相机
	 */
	public static boolean needsClose() {
		// The platform is cut at its first '/', so "ABC/1.0" gives the key "ABC". A '/' at index 0
		// keeps the whole platform. The key must appear followed by a comma in the configured
		// list, so each listed model needs a trailing comma.
		String need2closes = Strings
				.translate(ConfigKeys.needCloseModels);

		String Key = platform;
		int modelIndex = platform != null ? platform.indexOf("/") : -1;
		if (modelIndex > 0) {
			Key = platform.substring(0, modelIndex);
		}

		if (need2closes != null
				&& Key != null
				&& need2closes.indexOf(Key + ",") != -1) {
			Log.debug("need2close: [" + Key + "]");
			return true;
		}
		Log.debug("not need2close: [" + Key + "]");
		return false;
	}

	/**
	 * 判断是否支持当前型号的手机
	 */
	public static boolean isSupportedDevice() {
		// Works like needsClose with the result inverted. A null list or a null platform counts as
		// supported.
		String not_support_model = Strings
				.translate(ConfigKeys.unsupportedModels);

		String Key = platform;
		int modelIndex = platform != null ? platform.indexOf("/") : -1;
		if (modelIndex > 0) {
			Key = platform.substring(0, modelIndex);
		}

		if (not_support_model != null
				&& Key != null
				&& not_support_model.indexOf(Key + ",") != -1) {
			Log.info("not support: [" + Key + "]");
			return false;
		}
		return true;
	}

	/**
	 * Whole hours of the raw offset, truncated toward zero and without daylight saving. For
	 * example, +5:30 gives 5.
	 */
	public static int getTimeZoneOffset() {
		TimeZone tz = TimeZone.getDefault();
		if (tz != null) {
			// Integer division truncates toward zero, so -3:30 gives -3 and a zone just under one
			// hour gives 0.
			return tz.getRawOffset() / (60 * 60 * 1000);
		} else {
			Log.warn("can not get time zone");
		}
		return 0;
	}

	/**
	 * Hour from 0 to 23 in the default time zone.
	 */
	public static int getHour() {
		TimeZone zone = TimeZone.getDefault();
		// Takes the current time in the default zone, so daylight saving applies here, unlike in
		// getTimeZoneOffset.
		Calendar cal = Calendar.getInstance(zone);
		return cal.get(Calendar.HOUR_OF_DAY);
	}

}
