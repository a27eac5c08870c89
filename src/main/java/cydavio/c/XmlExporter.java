/*
 * Dumps every user table of a SQLite database to a UTF-8 XML file: one table element per table,
 * one row element per row and one col element per column, each value written as text. Table names
 * come from sqlite_master, and each table's rows come from a full query over it.
 */
package cydavio.c;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * Writes the tables of a SQLite database as the XML that XmlDatabaseImporter reads back.
 * SQLite's and Android's own bookkeeping tables are left out.
 */
public class XmlExporter 
{
	final SQLiteDatabase db;
	final String file;
	
	public XmlExporter(SQLiteDatabase db, String file) 
	{
		this.db = db;
		this.file = file;
	}
	
	public void export()
	{
		try 
		{
			Writer out = new OutputStreamWriter(new FileOutputStream(file), "UTF-8");
			out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<export-database name=\"" + escape(db.getPath()) + "\">\n");
			Cursor tables = db.rawQuery("SELECT name FROM sqlite_master WHERE type=?", new String[] { "table" });
			while (tables.moveToNext()) 
			{
				String tableName = tables.getString(0);
				if (tableName.equals("android_metadata") || tableName.startsWith("sqlite_"))
					continue;
				out.write("<table name=\"" + escape(tableName) + "\">\n");
				Cursor rows = db.query(tableName, null, null, null, null, null, null);
				while (rows.moveToNext()) 
				{
					out.write("<row>");
					for (int i = 0; i < rows.getColumnCount(); i++) 
					{
						/* A NULL is written as an empty col, which the importer leaves out */
						out.write("<col name=\"" + escape(rows.getColumnName(i)) + "\">" + escape(rows.getString(i)) + "</col>");
					}
					out.write("</row>\n");
				}
				rows.close();
				out.write("</table>\n");
			}
			tables.close();
			out.write("</export-database>\n");
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Escapes the four characters that could break an element or a double-quoted attribute, with &
	 * first so the entities added afterwards are not escaped again: A&B<"C"> becomes
	 * A&amp;B&lt;&quot;C&quot;&gt;. Null becomes empty, and apostrophes stay because every
	 * attribute here is written in double quotes.
	 */
	static String escape(String value)
	{
		if (value == null)
			return "";
		return value.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;");
	}
}
