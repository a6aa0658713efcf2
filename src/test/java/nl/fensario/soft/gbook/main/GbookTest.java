/*
 * Tests that Gbook.main splits a generated HTML book into one file per page plus a table of
 * contents. The output goes into a folder named after the source file, beside it. The tests also
 * check the previous, contents and next links, the zero padding of page numbers, that an existing
 * output folder is left as it was, and that no folder appears when the source cannot be read.
 */
package nl.fensario.soft.gbook.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class GbookTest {

	@Rule
	public TemporaryFolder mTemp = new TemporaryFolder();

	/**
	 * Each page is a table whose anchor, named "0.1_" plus the page number, holds "Page i",
	 * followed by a div placed absolutely at i*1100 px (page 2 at 2200 px) with the text "Text of
	 * page i.".
	 */
	private File writeBook(int nr_of_pages) throws Exception {
		String source = "<html><head><title></title></head><body>";
		for (int i = 1; i <= nr_of_pages; i++) {
			source += "<table border=\"0\" width=\"100%\"><tbody><tr><td align=\"right\" bgcolor=\"#eeeeee\"><font face=\"arial,sans-serif\"><a name=\"0.1_"+i+"\"><b>Page "+i+"</b></a></font></td></tr></tbody></table>";
			source += "<div style=\"position: absolute; top: "+(i*1100)+"px; left: 80px;\">Text of page "+i+".</div>";
		}
		// Naming the source book.html in the temporary root makes the expected output folder
		// "book" in that same root.
		File src = new File(mTemp.getRoot(), "book.html");
		Files.write(src.toPath(), (source+"</body></html>").getBytes("UTF-8"));
		return src;
	}

	private String read(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), "UTF-8");
	}

	@Test
	public void writesEachPageAndTheTocBesideTheSource() throws Exception {
		Gbook.main(new String[] { writeBook(3).getPath() });
		File out = new File(mTemp.getRoot(), "book");
		// Four entries means three page files plus 0toc.html.
		assertEquals(4, out.list().length);
		String page = read(new File(out, "p02.html"));
		assertTrue(page.contains("Text of page 2."));
		assertFalse(page.contains("Text of page 1.") || page.contains("Text of page 3."));
		assertTrue(page.contains("href=\"p01.html\"") && page.contains("href=\"0toc.html\"") && page.contains("href=\"p03.html\""));
		// The absolute positioning style of the source must not be copied into the page.
		assertFalse(page.contains("position: absolute; top:"));
		assertTrue(read(new File(out, "p01.html")).contains("Text of page 1."));
		assertTrue(read(new File(out, "p03.html")).contains("Text of page 3."));
		String toc = read(new File(out, "0toc.html"));
		assertTrue(toc.contains("<title>book</title>"));
		assertTrue(toc.contains("href=\"p01.html\"") && toc.contains("href=\"p02.html\"") && toc.contains("href=\"p03.html\""));
	}

	@Test
	public void writesBesideASourceGivenByItsBareName() throws Exception {
		File src = new File("bare-book.html");
		File out = new File("bare-book");
		// The bare name resolves against the working directory, so the files are deleted before
		// their folder, because a folder is only removed once it is empty.
		try {
			Files.copy(writeBook(1).toPath(), src.toPath());
			Gbook.main(new String[] { src.getName() });
			assertTrue(new File(out, "p01.html").isFile());
		} finally {
			new File(out, "p01.html").delete();
			new File(out, "0toc.html").delete();
			out.delete();
			src.delete();
		}
	}

	@Test
	public void namesNinetyNinePagesWithTwoDigits() throws Exception {
		Gbook.main(new String[] { writeBook(99).getPath() });
		File out = new File(mTemp.getRoot(), "book");
		assertTrue(new File(out, "p99.html").isFile());
		// Ninety-nine pages need only two digits, so no three-digit names appear.
		assertFalse(new File(out, "p001.html").exists());
		String page = read(new File(out, "p98.html"));
		assertTrue(page.contains("href=\"p97.html\"") && page.contains("href=\"p99.html\""));
	}

	@Test
	public void padsThePageNumberForTheNumberOfPages() {
		Gbook gbook = new Gbook(new File(mTemp.getRoot(), "none.html").getPath());
		// The width follows the page count: 50 gives two digits, 150 three, and 1500 four.
		assertEquals("05", gbook.createPagenumber(5, 50));
		assertEquals("005", gbook.createPagenumber(5, 150));
		assertEquals("0005", gbook.createPagenumber(5, 1500));
	}

	@Test
	public void neverUsesAnExistingOutputFolder() throws Exception {
		File src = writeBook(3);
		// The folder "book" exists before the run, so the run must leave p01.html unchanged and
		// add no files.
		File earlier = new File(mTemp.newFolder("book"), "p01.html");
		Files.write(earlier.toPath(), "earlier".getBytes("UTF-8"));
		Gbook.main(new String[] { src.getPath() });
		assertEquals("earlier", read(earlier));
		assertEquals(1, earlier.getParentFile().list().length);
	}

	@Test
	public void makesNoFolderForASourceThatCannotBeRead() {
		// none.html is never written, so there is no source to read.
		Gbook.main(new String[] { new File(mTemp.getRoot(), "none.html").getPath() });
		assertFalse(new File(mTemp.getRoot(), "none").exists());
	}
}
