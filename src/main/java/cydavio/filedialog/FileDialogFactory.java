/*
 * Builds a one-folder file browser inside an AlertDialog. The factory owns the ListView, rebuilds
 * its entries and adapter on every folder change, and maps taps back to Files through that same
 * entries list. Folder taps stay in the dialog; a tap on an accepted file dismisses the dialog by
 * id and reports through the callback.
 */
package cydavio.filedialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cydavio.LukjamMiraculousEstimateDivination.R;
import cydavio.dialog.DialogCallback;

/**
 * A dialog listing one folder, starting in external storage: "/" and ".." move up, a folder
 * opens, and a file whose suffix is among the ";"-separated ones closes the dialog and gives its
 * absolute path to the callback under "path". The icons come from the map: "/", ".." and "." for
 * folders, the suffix for files, "" otherwise.
 */
public class FileDialogFactory implements AdapterView.OnItemClickListener
{
	final int id;
	final Activity activity;
	final DialogCallback callback;
	final String[] suffixes;
	final Map<String, Integer> images;
	final ListView list;
	List<Map<String, Object>> entries;
	
	/**
	 * The factory object lives on only as the ListView's click listener. id has to be the id the
	 * activity shows this dialog under, since a file tap dismisses it with dismissDialog(id).
	 */
	public static Dialog createDialog(int id, Activity activity, String title, DialogCallback callback, String suffixes, Map<String, Integer> images)
	{
		FileDialogFactory factory = new FileDialogFactory(id, activity, callback, suffixes, images);
		return new AlertDialog.Builder(activity).setTitle(title).setView(factory.list).create();
	}
	
	FileDialogFactory(int id, Activity activity, DialogCallback callback, String suffixes, Map<String, Integer> images)
	{
		this.id = id;
		this.activity = activity;
		this.callback = callback;
		// Lowercased here and compared against lowercased names, so matching ignores case; a
		// suffix string of "" splits to one empty suffix, which every name ends with.
		this.suffixes = suffixes.toLowerCase().split(";");
		this.images = images;
		list = new ListView(activity);
		list.setOnItemClickListener(this);
		open(Environment.getExternalStorageDirectory());
	}
	
	void open(File folder)
	{
		entries = new ArrayList<Map<String, Object>>();
		List<Map<String, Object>> files = new ArrayList<Map<String, Object>>();
		add(entries, "/", "/", new File("/"));
		// At the filesystem root there is no parent, so ".." points at the folder itself and
		// tapping it just relists it.
		add(entries, "..", "..", folder.getParentFile() == null ? folder : folder.getParentFile());
		// listFiles gives null for an unreadable folder, and the listing then holds only "/" and
		// "..".
		File[] children = folder.listFiles();
		if (children != null)
			Arrays.sort(children);
		for (int i = 0; children != null && i < children.length; i++)
		{
			String name = children[i].getName();
			// Takes the text after the last dot, or the whole name when there is none: "recs.xml"
			// gives "xml" and "README" gives "readme".
			String key = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
			if (children[i].isDirectory())
				add(entries, name, ".", children[i]);
			else if (accepts(name))
				add(files, name, images.containsKey(key) ? key : "", children[i]);
		}
		/* Folders first, then files */
		entries.addAll(files);
		list.setAdapter(new SimpleAdapter(activity, entries, R.layout.filedialogitem,
				new String[] { "img", "name" }, new int[] { R.id.filedialogitem_img, R.id.filedialogitem_name }));
	}
	
	boolean accepts(String name)
	{
		for (String suffix : suffixes)
		{
			if (name.toLowerCase().endsWith(suffix))
				return true;
		}
		return false;
	}
	
	void add(List<Map<String, Object>> to, String name, String imageKey, File file)
	{
		Map<String, Object> entry = new HashMap<String, Object>();
		entry.put("name", name);
		entry.put("img", images.get(imageKey));
		entry.put("file", file);
		to.add(entry);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long rowId)
	{
		// position indexes entries directly, and entries always matches the adapter that open set
		// last.
		File file = (File) entries.get(position).get("file");
		if (file.isDirectory())
		{
			open(file);
		} 
		else 
		{
			activity.dismissDialog(id);
			Bundle message = new Bundle();
			message.putString("path", file.getAbsolutePath());
			callback.onResult(message);
		}
	}
}
