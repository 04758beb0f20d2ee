package com.dalrino.j2me;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;

import javax.microedition.io.Connector;
import javax.microedition.io.file.FileConnection;
import javax.microedition.io.file.FileSystemRegistry;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

import unnamed.ByteSlice;
import unnamed.Log;
import unnamed.MemoryMonitor;
import unnamed.DataSink;
import unnamed.SnapshotProcessor;

public class FileBrowser implements Callback {

	private static String currentDir = "/";
	
	private static String[] imageExtensions = new String[] {".jpg", ".png"};
	
	private static Image dirIcon = null;
	private static Image fileIcon = null;
	
	/**
	 * Icons are reloaded on each open because importImage drops them. A missing icon leaves null,
	 * and entries show without an image.
	 */
	public final void execute() {
		try {
			dirIcon = Image.createImage("/dir.png");
		} catch (IOException ignore) {
			dirIcon = null;
		}
		try {
			fileIcon = Image.createImage("/file.png");
		} catch (IOException ignore) {
			fileIcon = null;
		}
		
		List list = new List(currentDir, Choice.IMPLICIT);
		list.addCommand(AppController.backCommand);
		list.setCommandListener(new BrowserCommandListener(this));
		showDirectory(list);
		AppController.setDelegate(new ImageUtil(list));
	}
	
	private static void showDirectory(List list) {
		Log.record("showCurrDir: " + currentDir);
		list.setTitle(currentDir);
		list.deleteAll();
		FileConnection fc = null; 
		try {
			Enumeration e;
			String currentURL;
			// Roots get no ".." entry. Inside a directory only subdirectories and .jpg or
			// .png files, matched case-insensitively, are listed.
			if ("/".equals(currentDir)) {
				// show file system roots
				e = FileSystemRegistry.listRoots();
			} else {
				// show directory content
				
				currentURL = "file:///" + currentDir;
				Log.record("fileURL: " + currentURL); 
				fc = (FileConnection) Connector.open(currentURL, Connector.READ);
				e = fc.list();
				list.append("..", dirIcon);
			}
			while (e.hasMoreElements()) {
				String fileName = (String) e.nextElement();
				// check if it's a directory
				if (fileName.charAt(fileName.length() - 1) == '/') {
					list.append(fileName, dirIcon);
				} else {
					String lowerName = fileName.toLowerCase();
					boolean isImage = false;
					for (int i = 0; i < imageExtensions.length; i++) {
						if (lowerName.endsWith(imageExtensions[i])) {
							isImage = true;
							break;
						}
					}
					if (!isImage) continue;
					list.append(fileName, fileIcon);
				}
			}// end of while
		} catch (IOException ioe) {
			// log error
			ioe.printStackTrace();
		} catch (SecurityException se) {
			// log error
			se.printStackTrace();
		} finally {
			if (fc != null) {
				try {
					fc.close();
				} catch (IOException e) {}
			}
		}
	}
		
	/**
	 * ".." at the root is ignored. For a parent, it scans back from the second-to-last character:
	 * "e:/photos/" becomes "e:/", and "e:/" has no earlier slash so it returns to the root list.
	 */
	public static void changeDirectory(List list, String key) {
		if (currentDir.equals("/")) {
			if (key.equals("..")) {
				return;
			}
			currentDir = key;
		} else {
			if (key.equals("..")) {
				// back to parent
				for (int i = currentDir.length() - 2; i >= 0; i--) {
					if (currentDir.charAt(i) == '/') {
						currentDir = currentDir.substring(0, i + 1);
						showDirectory(list);
						return;
					}
				}
				currentDir = "/";
			} else {
				currentDir = currentDir + key;
			}
		}
		showDirectory(list);
	}
	
	static String getCurrentDir() {
		return currentDir;
	}
	
	/**
	 * Reads the whole file into memory in 10k chunks and checks size and memory before decoding.
	 * It then saves a new snapshot and shows it. Errors put the current screen back first and
	 * then show the error alert over it.
	 */
	static void importImage(String parentDir, String fileName) {
		// Drops the icons to free memory before loading the file.
		dirIcon = null;
		fileIcon = null;
		
		MemoryMonitor memMon = new MemoryMonitor();
		
		final String currentURL = "file:///" + parentDir + fileName;
		Log.record("fileURL: " + currentURL); 
		FileConnection fc = null;
		InputStream input = null;
		
		AppController.showDefaultInput();
		
		try {
			fc = (FileConnection) Connector.open(currentURL, Connector.READ);
			// init read input
			input = fc.openInputStream();
			byte[] fileContent;
			
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			byte[] data = new byte[10 * 1024];
			while (true) {
				int len = input.read(data);
				if (len == -1) {
					break;
				}
				byteOut.write(data, 0, len);
			}
			fileContent = byteOut.toByteArray();
			byteOut.close();
			
			// release memory
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {}
				input = null;
			}
			if (fc != null) {
				try {
					fc.close();
				} catch (IOException e) {}
				fc = null;
			}
	        
			openSnapshot(fileContent, memMon, true);
			return;
		} catch (SecurityException se) {
			// log error and set errorInfo
			AppController.restoreCurrentDelegate();
			AppController.handleException(se);
		} catch (IOException ioe) {
			// log error and set errorInfo
			AppController.restoreCurrentDelegate();
			AppController.handleException(ioe);
		} catch (OutOfMemoryError oom) {
			// show error
			AppController.restoreCurrentDelegate();
			AppController.handleException(oom);
		} catch (Throwable t) {
			// show error
			AppController.restoreCurrentDelegate();
			AppController.handleException(t);
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {}
			}
			if (fc != null) {
				try {
					fc.close();
				} catch (IOException e) {}
			}
		}
	}

	/**
	 * Checks the size of a snapshot's file and the memory left, decodes it, saves it to the history when save is
	 * set, and shows it on the crop canvas: an imported file, or a camera snapshot (CaptureTask).
	 */
	static void openSnapshot(byte[] fileContent, MemoryMonitor memMon, boolean save) throws Exception {
			Log.debug("import raw.len: " + fileContent.length);
			int[] size = SnapshotProcessor.readImageSize(fileContent);
			if (size == null) {
				Log.record("findImageSize return null");
				throw new RmsFullException(Localizer.getString(MessageKeys.errorCantCapture));
			} else {
				
				final int width = size[0];
				final int height = size[1];
				Log.debug("import snapshot width: " + width + ", height: " + height);
				
				// Limits the pixel count, not each side: 480x160 equals 320x240 and passes.
				if (width * height > RmsHelper.MAX_CAPTURE_WIDTH
						* RmsHelper.MAX_CAPTURE_HEIGHT) {
					Log.warn("can't snapshot for " + width + "x" + height
							+ ", exceed maximum resolution");
					throw new RmsFullException(Localizer.getString(
							MessageKeys.errorMaxResolution));
				} else if (!memMon.hasRoomFor(width, height)) {
					Log.warn("can't snapshot as " + width + "x" + height
							+ ", memory is not enough, only "
							+ memMon.initialFree + " is left.");
					// Memory failures only null the content, so the single check below reports
					// errorCantImport.
					fileContent = null;
				} else {
					String estRet;
					if ((estRet = memMon.checkUsage()) != null) {
						Log.warn("est failed: " + estRet);
						// usage is too big, discard slot
						fileContent = null;
					}
				}
			}
			
			if (fileContent == null) {
				Log.record("raw is null for out of memory");
				throw new RmsFullException(Localizer.getString(MessageKeys.errorCantImport));
			}
			
			// decode image
			ByteSlice decoded = SnapshotProcessor.decodeSnapshot(fileContent);
			// ok, finally we have a good record, save it
			DataSink record = new DataSink(fileContent, decoded.data, decoded.width, decoded.height);
			
			if (save) {
				SnapshotManager.saveSnapshot(record);
			}
			
			AppController.showCanvas(record);
	}
}
