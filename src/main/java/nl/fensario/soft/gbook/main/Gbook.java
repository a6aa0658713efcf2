package nl.fensario.soft.gbook.main;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Gbook {

	private static final String page_separator = "<table border=\"0\" width=\"100%\"><tbody><tr><td align=\"right\" bgcolor=\"#eeeeee\"><font face=\"arial,sans-serif\"><a name=\"0.1_[0-9]*\"><b>Page";
	private String mBasepath, mProjectname;
	private static final String html_start = "<html><head><title></title></head><body>", html_end = "</body></html>";
	private static final String TOC_NAME = "0toc";

	public Gbook(String path_to_src) {
		mBasepath = new File(path_to_src).getAbsoluteFile().getParent();
		String src_filename = new File(path_to_src).getName();
		// A file name without a dot is kept whole.
		mProjectname = src_filename.lastIndexOf(".") < 0 ? src_filename : src_filename.substring(0, src_filename.lastIndexOf("."));

		// Joined with the platform's separator, so the directory is named after the source file
		// without its extension and sits beside it.
		File output_path = new File(mBasepath+File.separator+mProjectname+File.separator);
		System.out.println(output_path);
		// table of contents
		String pagelinks = "";
		String source = Util.externalFileToString(path_to_src);
		// strip the absolute vertical page positions
		if (source != null) {
			source = source.replaceAll("<div style=\"position: absolute; top: [0-9]*px;", "<div style=\"");
		}
		if (source != null && source.length() > 0) {
			// An existing directory is never reused, so earlier output is never overwritten.
			if (output_path.isDirectory()) {
				System.err.println("The output path already exists. For safety, it will not be used: "+output_path);
			} else {
				boolean created_output_dir = output_path.mkdir();
				if (created_output_dir && output_path.isDirectory() && output_path.canWrite()) {
					// skip first element as it is the header of the source
					String[] pages = source.split(page_separator);
					// finds each separator again, so every page keeps its own header as written
					Matcher separators = Pattern.compile(page_separator).matcher(source);
					System.out.println((pages.length-1)+" pages.");
					// Index 0 is the text before the first separator, so page numbering starts at
					// 1.
					for (int i = 1; i < pages.length; i++) {
						String index = createPagenumber(i, pages.length-1);
						File page_path = new File(output_path+File.separator+"p"+index+".html");
						// previous, TOC and next
						String navigate = createNavigation(i, pages.length-1);
						separators.find();
						String original_page = separators.group()+pages[i];
						String page = html_start+navigate+original_page+navigate+html_end;
						Util.writeStringToFile(page, page_path);
						pagelinks += "<li><a href=\"p"+index+".html\">Page "+index+"</a></li>";
					}
					File toc_path = new File(output_path+File.separator+TOC_NAME+".html");
					String toc = "<html><head>";
					toc += "<title>"+mProjectname+"</title>";
					toc += "<style type=\"text/css\">a { color: #0000ff; } a:visited { color: #ff0000; }</style>";
					toc += "</head><body link=\"#0000ff\" vlink=\"#ff0000\">";
					toc += "<h1>"+mProjectname+"</h1>";
					toc += "<ul>"+pagelinks+"</ul>";
					toc += "<div>Created with MD Enterprises gBook (2006)</div>";
					toc += "</body></html>";
					Util.writeStringToFile(toc, toc_path);
				} else {
					System.err.println("Cannot access output directory: "+output_path);
				}
			}
		}
	}

	public static void main(String[] args) {
		String path_to_src = args[0];
		new Gbook(path_to_src);
	}

	/**
	 * Zero-pads i to at least two digits, three above 99 pages and four above 999. For example,
	 * i=5 gives "05" with 50 pages, "005" with 150 and "0005" with 1500.
	 */
	public String createPagenumber(int i, int nrOfPages) {
		String index = String.valueOf(i);
		if (i<10) {
			index = "0"+index;
		}
		if (nrOfPages>99) {
			if (i<100) {
				index = "0"+index;
			}
			if (nrOfPages>999) {
				if (i<1000) {
					index = "0"+index;
				}
			}
		}
		return index;
	}

	public String createNavigation(int i, int nrOfPages) {
		// The same padding is used here, so the links match the file names written by the
		// constructor.
		String prevPage = createPagenumber(i-1, nrOfPages);
		String nextPage = createPagenumber(i+1, nrOfPages);
		String nav = "<div>";
		// the first page has no previous page and the last no next
		if (i>1) {
			nav += "<a href=\"p"+prevPage+".html\">< Previous</a> ";
		}
		nav += "<a href=\""+TOC_NAME+".html\">TOC</a> ";
		if (i<nrOfPages) {
			nav += "<a href=\"p"+nextPage+".html\">Next ></a>";
		}
		nav += "</div>";
		return nav;
	}

}
