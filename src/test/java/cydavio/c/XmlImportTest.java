/*
 * Writes a small XML database export into the app's cache directory and imports it through
 * DatabaseHolder with one wanted table and one wanted column. It then reads the resulting SQLite
 * file back to see what was kept, and checks that a missing input file makes the constructor
 * throw.
 */
package cydavio.c;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** DatabaseHolder's filters and counts, as the records page's import toast reports them. */
@RunWith(RobolectricTestRunner.class)
public class XmlImportTest {

	@Test
	public void keepsWantedTablesAndColumnsAndCountsTheRest() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		String db = new File(dir, "records.db3").getPath();
		File xml = new File(dir, "in.xml");
		FileWriter out = new FileWriter(xml);
		// The export names its database by the same cache-directory path the check opens later. It
		// also puts the wanted table between two unwanted ones, one of which holds a row with no
		// columns.
		out.write("<export-database name=\"" + db + "\"><table name=\"other\"><row><col name=\"NAME\">x</col></row><row></row></table>\n"
				+ "<table name=\"estRecord\"><row><col name=\"ID\">7</col><col name=\"NAME\">甲</col>\n  <col name=\"NOTE\">n</col></row></table>"
				+ "<table name=\"other\"><row><col name=\"NAME\">y</col></row></table></export-database>");
		// Closing flushes the writer, so the whole document is on disk before DatabaseHolder reads
		// it.
		out.close();
		DatabaseHolder holder = new DatabaseHolder(xml.getPath(), "records.db3", new String[] { "estRecord" }, new String[] { "NAME" });
		// the indentation after NAME stays out of it; the table after estRecord is skipped too
		assertEquals(1, holder.getImportedCount());
		assertEquals(3, holder.getSkippedCount());
		assertEquals(2, holder.getFailedCount());
		SQLiteDatabase check = SQLiteDatabase.openDatabase(db, null, 0);
		Cursor c = check.rawQuery("select ID, NAME, NOTE from estRecord", null);
		c.moveToFirst();
		assertEquals(1, c.getCount());
		// ID reads 1 rather than 7 and NOTE is null, since of that row only the NAME value was
		// written.
		assertEquals("1 甲 null", c.getInt(0) + " " + c.getString(1) + " " + c.getString(2));
		check.close();

		try {
			new DatabaseHolder(new File(dir, "none.xml").getPath(), "records.db3", new String[] { "estRecord" }, new String[] { "NAME" });
			fail();
		} catch (FileNotFoundException expected) {
		}
	}
}
