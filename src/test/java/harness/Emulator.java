package harness;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;
import javax.microedition.midlet.MIDlet;

import org.microemu.DisplayComponent;
import org.microemu.EmulatorContext;
import org.microemu.MIDletBridge;
import org.microemu.MIDletContext;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.ui.noui.NoUiDisplayComponent;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.DeviceDisplay;
import org.microemu.device.FontManager;
import org.microemu.device.InputMethod;
import org.microemu.device.j2se.J2SEDevice;
import org.microemu.device.j2se.J2SEDeviceDisplay;
import org.microemu.device.j2se.J2SEFontManager;
import org.microemu.device.j2se.J2SEInputMethod;
import org.microemu.util.MemoryRecordStoreManager;

/**
 * Test harness: boots MicroEmulator 2.0.4 headless in this JVM (no window, memory RMS), starts the
 * app's MIDlet and lets a test read and drive the current screen.
 *
 * Each start loads the app classes in a fresh MicroEmulator MIDlet class loader, as a phone starts
 * a fresh VM: static state (AppController.instance, Settings, history...) never leaks from one run
 * into the next. RMS is kept by restart() and dropped by a new start(). The app's classes are
 * therefore not the ones the test class sees; reach them through appClass/getStatic/setStatic/call.
 */
public final class Emulator {

	public static final String MIDLET = System.getProperty("emulator.midlet", "com.dalrino.j2me.DalrinoMIDlet");
	public static final String JAD = "src/main/jad/app.jad";

	private final String[] props;
	private final RecordStoreManager rms = new MemoryRecordStoreManager();
	private final Vector<String> urls = new Vector<String>();
	private volatile boolean destroyed;
	private MIDlet midlet;

	private Emulator(String[] props) {
		this.props = props;
	}

	/** Starts the MIDlet with the JAD attributes of src/main/jad/app.jad plus "key=value" extras. */
	public static Emulator start(String... jadProps) {
		Emulator e = new Emulator(jadProps);
		e.boot();
		return e;
	}

	/** Ends the running MIDlet (destroyApp) and starts it again in a fresh class loader; RMS stays. */
	public void restart() {
		stop();
		boot();
	}

	/** pauseApp, as when a call comes in. */
	public void pause() {
		MIDletBridge.getMIDletAccess(midlet).pauseApp();
	}

	/** startApp again after pause(). */
	public void resume() {
		try {
			MIDletBridge.getMIDletAccess(midlet).startApp();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Calls destroyApp(true), as the platform does when the user kills the app. */
	public void stop() {
		try {
			if (midlet != null && !destroyed) {
				MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
			}
		} catch (Throwable t) {
			throw new AssertionError(t);
		} finally {
			destroyed = true;
		}
	}

	private void boot() {
		System.setProperty("java.awt.headless", "true");
		destroyed = false;
		Common common = new Common(new Device(urls)) {
			public void notifyDestroyed(MIDletContext ctx) {
				destroyed = true;
			}
		};
		List<String> args = new ArrayList<String>();
		args.add("--quiet");
		args.add("--propertiesjad");
		args.add(jadFile().getAbsolutePath());
		args.add("--appclasspath");
		args.add(appRoot());
		args.add(MIDLET);
		try {
			common.initParams(args, new DeviceEntry("Default device", null,
					"org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
			common.setRecordStoreManager(rms);
			rms.init(common);
			common.initMIDlet(true);
		} catch (Throwable t) {
			throw new AssertionError(t);
		}
		long end = System.currentTimeMillis() + 20000;
		while ((midlet = MIDletBridge.getCurrentMIDlet()) == null
				|| !MIDLET.equals(midlet.getClass().getName()) || current() == null) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("MIDlet did not start");
			}
			sleep(50);
		}
	}

	private File jadFile() {
		try {
			Properties p = new Properties();
			File jad = new File(JAD);
			if (jad.exists()) {
				InputStream in = new FileInputStream(jad);
				p.load(in);
				in.close();
			}
			for (int i = 0; i < props.length; i++) {
				int eq = props[i].indexOf('=');
				p.setProperty(props[i].substring(0, eq), props[i].substring(eq + 1));
			}
			File f = File.createTempFile("emulator", ".jad");
			f.deleteOnExit();
			OutputStream out = new FileOutputStream(f);
			for (String k : p.stringPropertyNames()) {
				out.write((k + ": " + p.getProperty(k) + "\n").getBytes("UTF-8"));
			}
			out.close();
			return f;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static String appRoot() {
		String res = MIDLET.replace('.', '/') + ".class";
		URL u = Emulator.class.getClassLoader().getResource(res);
		if (u == null) {
			throw new AssertionError("no " + res + " on the class path");
		}
		String s = u.toString();
		s = s.substring(0, s.length() - res.length());
		if (s.startsWith("jar:")) {
			s = s.substring(4, s.length() - 2);
		}
		return new File(URI(s)).getAbsolutePath();
	}

	private static java.net.URI URI(String s) {
		try {
			return new java.net.URI(s);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	// ---- reading the screen

	public MIDlet midlet() {
		return midlet;
	}

	public Display display() {
		return Display.getDisplay(midlet);
	}

	public Displayable current() {
		try {
			return MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().getCurrent();
		} catch (Throwable t) {
			return null;
		}
	}

	/** True once the MIDlet called notifyDestroyed (or stop() ran). */
	public boolean destroyed() {
		return destroyed;
	}

	/** URLs the MIDlet handed to platformRequest, in order. */
	public List<String> platformRequests() {
		return new ArrayList<String>(urls);
	}

	/** Title, then each item's label and text (List entries, StringItems, TextFields), one per line. */
	public static String text(Displayable d) {
		StringBuffer sb = new StringBuffer();
		if (d.getTitle() != null) {
			sb.append(d.getTitle()).append('\n');
		}
		if (d instanceof Alert) {
			sb.append(((Alert) d).getString()).append('\n');
		}
		if (d instanceof javax.microedition.lcdui.List) {
			javax.microedition.lcdui.List l = (javax.microedition.lcdui.List) d;
			for (int i = 0; i < l.size(); i++) {
				sb.append(l.getString(i)).append('\n');
			}
		}
		if (d instanceof Form) {
			Form f = (Form) d;
			for (int i = 0; i < f.size(); i++) {
				Item it = f.get(i);
				if (it.getLabel() != null) {
					sb.append(it.getLabel());
				}
				if (it instanceof StringItem) {
					sb.append(((StringItem) it).getText());
				} else if (it instanceof TextField) {
					sb.append(((TextField) it).getString());
				} else if (it instanceof Choice) {
					Choice c = (Choice) it;
					for (int k = 0; k < c.size(); k++) {
						sb.append(k == 0 ? "" : "|").append(c.getString(k));
					}
				}
				sb.append('\n');
			}
		}
		return sb.toString();
	}

	/** Waits until the current screen is of the given type (Alert, List, Form, Canvas...). */
	public <T extends Displayable> T waitFor(Class<T> type) {
		return waitFor(type, null);
	}

	/** Waits until the current screen is of the type and its text(...) contains the fragment. */
	@SuppressWarnings("unchecked")
	public <T extends Displayable> T waitFor(Class<T> type, String fragment) {
		long end = System.currentTimeMillis() + 10000;
		Displayable d = null;
		while (System.currentTimeMillis() < end) {
			d = current();
			if (type.isInstance(d) && (fragment == null || text(d).indexOf(fragment) >= 0)) {
				return (T) d;
			}
			sleep(50);
		}
		throw new AssertionError("waited for " + type.getSimpleName() + (fragment == null ? "" : " with '"
				+ fragment + "'") + ", screen is " + (d == null ? "none" : d.getClass().getName() + ": " + text(d)));
	}

	// ---- driving it

	/** The commands added to a screen, in order. */
	@SuppressWarnings("unchecked")
	public static List<Command> commands(Displayable d) {
		Vector<Command> v = (Vector<Command>) invoke(d, Displayable.class, "getCommands");
		return v == null ? new ArrayList<Command>() : new ArrayList<Command>(v);
	}

	public static Command command(Displayable d, String label) {
		for (Command c : commands(d)) {
			if (label.equals(c.getLabel())) {
				return c;
			}
		}
		throw new AssertionError("no command '" + label + "' on " + text(d) + " has " + labels(d));
	}

	private static List<String> labels(Displayable d) {
		List<String> l = new ArrayList<String>();
		for (Command c : commands(d)) {
			l.add(c.getLabel());
		}
		return l;
	}

	/** Fires the command with this label on the current screen (waiting for a screen that has it). */
	public void fire(String label) {
		long end = System.currentTimeMillis() + 10000;
		Displayable d = current();
		while (System.currentTimeMillis() < end) {
			for (Command c : commands(d)) {
				if (label.equals(c.getLabel())) {
					fire(d, c);
					return;
				}
			}
			sleep(50);
			d = current();
		}
		command(d, label);
	}

	/** Fires the first command of this type (Command.BACK, EXIT, HELP...) on the current screen (waits for one). */
	public void fire(int type) {
		long end = System.currentTimeMillis() + 10000;
		Displayable d = current();
		while (System.currentTimeMillis() < end) {
			for (Command c : commands(d)) {
				if (c.getCommandType() == type) {
					fire(d, c);
					return;
				}
			}
			sleep(50);
			d = current();
		}
		throw new AssertionError("no command of type " + type + " on " + text(d) + " has " + labels(d));
	}

	/** The app's text for a key constant: Strings.translate(keyClass.field). */
	public String text(String keyClass, String field) {
		return (String) call("com.dalrino.j2me.Strings", "translate", getStatic("com.dalrino.j2me." + keyClass, field));
	}

	/** Fires a command on a screen, as the platform does when the user picks it. */
	public void fire(Displayable d, Command c) {
		CommandListener l = (CommandListener) invoke(d, Displayable.class, "getCommandListener");
		if (l == null) {
			throw new AssertionError("no listener on " + text(d));
		}
		l.commandAction(c, d);
	}

	/** Selects entry i of the current List and fires List.SELECT_COMMAND. */
	public void select(int index) {
		javax.microedition.lcdui.List l = waitFor(javax.microedition.lcdui.List.class);
		l.setSelectedIndex(index, true);
		fire(l, javax.microedition.lcdui.List.SELECT_COMMAND);
	}

	/** Selects entry i of the current List and fires the command with this label. */
	public void select(int index, String label) {
		javax.microedition.lcdui.List l = waitFor(javax.microedition.lcdui.List.class);
		l.setSelectedIndex(index, true);
		fire(l, command(l, label));
	}

	/** Fires an Item's default command through its ItemCommandListener. */
	public void fireItem(Item item) {
		Command c = (Command) field(item, Item.class, "defaultCommand");
		ItemCommandListener l = (ItemCommandListener) invoke(item, Item.class, "getItemCommandListener");
		l.commandAction(c, item);
	}

	/** Fires the Item command with this label through the Item's ItemCommandListener. */
	@SuppressWarnings("unchecked")
	public void fireItem(Item item, String label) {
		for (Command c : (Vector<Command>) field(item, Item.class, "commands")) {
			if (label.equals(c.getLabel())) {
				((ItemCommandListener) invoke(item, Item.class, "getItemCommandListener")).commandAction(c, item);
				return;
			}
		}
		throw new AssertionError("no item command '" + label + "'");
	}

	/** Chooses entry k of a ChoiceGroup on the current Form and tells the ItemStateListener. */
	public void choose(javax.microedition.lcdui.ChoiceGroup g, int k) {
		g.setSelectedIndex(k, true);
		Form f = (Form) current();
		ItemStateListener l = (ItemStateListener) field(f, Form.class, "itemStateListener");
		l.itemStateChanged(g);
	}

	/** Dismisses the Alert on screen, which returns to the screen under it. */
	public void dismissAlert() {
		Alert a = waitFor(Alert.class);
		CommandListener l = (CommandListener) invoke(a, Displayable.class, "getCommandListener");
		if (l == null) {
			l = (CommandListener) field(a, Alert.class, "defaultListener");
		}
		l.commandAction(Alert.DISMISS_COMMAND, a);
		long end = System.currentTimeMillis() + 10000;
		while (current() == a && System.currentTimeMillis() < end) {
			sleep(20);
		}
	}

	// ---- the app's classes (fresh loader per start)

	public Class<?> appClass(String name) {
		try {
			return Class.forName(name, true, midlet.getClass().getClassLoader());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	public Object getStatic(String cls, String name) {
		return field(null, appClass(cls), name);
	}

	public void setStatic(String cls, String name, Object value) {
		try {
			Field f = findField(appClass(cls), name);
			f.set(null, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Calls a static method of an app class by name (the first with that name and arity). */
	public Object call(String cls, String name, Object... args) {
		for (Method m : appClass(cls).getDeclaredMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
				// a MethodHandle, as Method.invoke would soon generate an accessor class that the
				// MIDlet class loader cannot link
				try {
					m.setAccessible(true);
					return java.lang.invoke.MethodHandles.lookup().unreflect(m).invokeWithArguments(args);
				} catch (Error e) {
					throw e;
				} catch (Throwable e) {
					throw new AssertionError(e);
				}
			}
		}
		throw new AssertionError("no method " + cls + "." + name + Arrays.toString(args));
	}

	// ---- reflection

	/** Sets an instance field (any access) of an app object, e.g. AppController.instance's. */
	public static void setField(Object o, String name, Object value) {
		try {
			findField(o.getClass(), name).set(o, value);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static Object field(Object o, Class<?> c, String name) {
		try {
			return findField(c, name).get(o);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private static Field findField(Class<?> c, String name) throws NoSuchFieldException {
		for (Class<?> k = c; k != null; k = k.getSuperclass()) {
			try {
				Field f = k.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
			}
		}
		throw new NoSuchFieldException(c.getName() + "." + name);
	}

	private static Object invoke(Object o, Class<?> c, String name) {
		try {
			Method m = c.getDeclaredMethod(name);
			m.setAccessible(true);
			return m.invoke(o);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/**
	 * The headless device (as org.microemu.app.Headless builds it); it records platformRequest URLs
	 * in urls. RmsTestSupport uses it without a MIDlet.
	 */
	public static final class Device implements EmulatorContext {
		private final DisplayComponent displayComponent = new NoUiDisplayComponent();
		private final InputMethod inputMethod = new J2SEInputMethod();
		private final DeviceDisplay deviceDisplay = new J2SEDeviceDisplay(this);
		private final FontManager fontManager = new J2SEFontManager();
		private final Vector<String> urls;

		public Device(Vector<String> urls) {
			this.urls = urls;
		}

		public DisplayComponent getDisplayComponent() {
			return displayComponent;
		}

		public InputMethod getDeviceInputMethod() {
			return inputMethod;
		}

		public DeviceDisplay getDeviceDisplay() {
			return deviceDisplay;
		}

		public FontManager getDeviceFontManager() {
			return fontManager;
		}

		public InputStream getResourceAsStream(String name) {
			MIDlet m = MIDletBridge.getCurrentMIDlet();
			return (m != null ? m.getClass() : Device.class).getResourceAsStream(name);
		}

		public boolean platformRequest(String url) {
			urls.addElement(url);
			return false;
		}
	}
}
