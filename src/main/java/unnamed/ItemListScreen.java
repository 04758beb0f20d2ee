/*
 * Fills a Form with one greyscale image item per stored snapshot. Each item carries an
 * ItemActionListener and commands chosen from the snapshot's enabled flag and limit. The form is
 * emptied when another screen is pushed over it and rebuilt when that screen is popped, so it
 * shows the current snapshot list. sortItems separately reorders SegmentGroups by their bounds.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;

import com.dalrino.j2me.AppController;
import com.dalrino.j2me.ConfigKeys;
import com.dalrino.j2me.ItemActionListener;
import com.dalrino.j2me.Screenable;
import com.dalrino.j2me.SnapshotManager;
import com.dalrino.j2me.Strings;

public class ItemListScreen implements Screenable
{
	private Form form = null;

	public ItemListScreen() {}

	public static void sortItems(Vector scans)
	{
		for (int i = 0; i < scans.size() - 1; ++i)
		{
			for (int j = i + 1; j < scans.size(); ++j)
			{
				SegmentGroup scan1 = (SegmentGroup) scans.elementAt(i);
				SegmentGroup scan2 = (SegmentGroup) scans.elementAt(j);

				Rect bounds1 = scan1.getBounds();
				Rect bounds2 = scan2.getBounds();

				// Swaps when i's top exceeds j's bottom, or i lies right of j with its bottom past
				// j's vertical midpoint, or i lies left of j while j's top is smaller than i's and
				// j's bottom is short of i's midpoint.
				if (bounds1.top > bounds2.bottom ||
				    (bounds1.left > bounds2.right && bounds1.bottom > bounds2.top + (0.5 * bounds2.height())) ||
				    (bounds1.right < bounds2.left && bounds2.top < bounds1.top && bounds2.bottom < bounds1.top + (0.5 * bounds1.height())))
				{
					scans.setElementAt(scan1, j);
					scans.setElementAt(scan2, i);
				}
			}
		}
	}

    public ItemListScreen(final Form form)
    {
		this.form = form;
		rebuild();
    }

    public void rebuild()
    {
    	Vector entries = SnapshotManager.listSnapshots();

		if (entries.size() == 0)
		{
			form.append(Strings.translate(ConfigKeys.NO_SNAPSHOTS_MESSAGE));
		}
		else
		{
			for (int entryIndex=0; entryIndex < entries.size(); ++entryIndex)
			{
				Thumbnail entry = (Thumbnail) entries.elementAt(entryIndex);


				byte[] data = entry.data;
				int width = Thumbnail.width;
				int height = Thumbnail.height;
				// Width and height are static and shared by all entries, and createRGBImage needs
				// at least width*height values.
				int[] rgbData = new int[data.length];

				// expand each grey byte into an opaque ARGB pixel
				for(int pix = 0; pix < rgbData.length; pix++)
				{
					short color = data[pix];
					// The mask undoes byte sign extension: byte -56 becomes 200, giving pixel
					// 0xFFC8C8C8.
					color = (short)(color & 255);
					rgbData[pix] = (0xff000000)+(color << 16) + (color << 8) + color;
				}

				Image i = Image.createRGBImage(rgbData, width, height, false);
				ImageItem ii = new ImageItem(Strings.translate(ConfigKeys.SNAPSHOT_KEY_LABEL)+" "+entry.index, i, ImageItem.LAYOUT_CENTER, "");

				ii.setItemCommandListener(
						new ItemActionListener(entry.index, entry.enabled, entry.label, entry.limit));

				// A limit of -1 adds retranslate. Every entry also gets exactly one of help-me
				// (disabled with limit -1) or review.
				if(entry.limit == -1)
					ii.addCommand(AppController.retranslateCommand);

				if(entry.enabled == false && entry.limit == -1)
					ii.addCommand(AppController.helpMeCommand);
				else
					ii.addCommand(AppController.reviewCommand);

				form.append(ii);
			}
		}
	}

	public Displayable getDisplayable()
	{
		return form;
	}

	public void notifyPushing()
	{
		Log.info("his tcNotifyPushing");
		form.deleteAll();
	}

	public void notifyPopping()
	{
		Log.info("his tcNotifyPopping");
		rebuild();
	}
}
