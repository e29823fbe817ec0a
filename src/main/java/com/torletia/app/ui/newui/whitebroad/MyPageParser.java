/*
 * Converts whiteboard pages between XML and the WbData, Page and Stroke models, in both
 * directions. An instance is built from an XML stream and keeps its JDOM root. parse then fills
 * the current page, either through ParseNew, which hands the first Page element to ParsePage, or
 * through ParseOld, chosen by the root's version attribute. It records that choice in NewPage so
 * that pageToXML later picks the matching writer, while parsePages loads every Page element
 * through ParsePage. The static writers build XML by string concatenation, naming stroke types
 * with getStrokeTypeString and writing points with joinDots, imageXml and formulaXml. The static
 * wd field, WhiteBoardActivity.currentPagePosition and WhiteBoardActivity.context are shared state
 * that these paths read.
 */
package com.torletia.app.ui.newui.whitebroad;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import com.torletia.www.whiteboardlibrary.com.pgp.client.model.Page;
import com.torletia.www.whiteboardlibrary.com.pgp.client.model.Stroke;
import com.torletia.www.whiteboardlibrary.com.pgp.client.model.StrokeType;
import com.torletia.www.whiteboardlibrary.com.pgp.client.model.WbData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Each instance wraps at most one parsed document; the static methods convert types and write XML
 * without needing one.
 */
public class MyPageParser {

	/**
	 * Set only by the stream constructor, and left null when the no-argument constructor is used
	 * or the build fails. isOnePage, Getpid, parse and parsePages all need a successful stream
	 * constructor first: parse catches and prints the resulting failure, the others let it escape.
	 */
	private Document doc;
	/**
	 * The readers expect a WbData child under this element, holding the Page elements.
	 */
	private Element root;
	/**
	 * This is shared by every instance. getScreenPoint reads its screen resolution while parsing.
	 * ParseNew and parsePages always replace it with the WbData they read into; the two new-format
	 * writers set it only while it is still null.
	 */
	private static WbData wd;
	/**
	 * Starts true, so pageToXML on an instance that never parsed an old-format document writes the
	 * multi-page new format; parse sets it false only after taking the old-format branch.
	 */
	private boolean NewPage = true;


	/**
	 * Leaves doc and root null; such an instance can still call pageToXML and the static writers,
	 * which never read root.
	 */
	public MyPageParser() {

	}

	/**
	 * Builds the JDOM tree from the stream decoded as gb2312 text, the same encoding the
	 * new-format writers declare in their XML header.
	 */
	public MyPageParser(InputStream stream) {
		SAXBuilder builder = new SAXBuilder();
		// Never resolve external entities referenced by the document
		builder.setEntityResolver(new EntityResolver() {
			@Override
			public InputSource resolveEntity(String publicId, String systemId) {
				// The empty reader makes any external entity expand to no content, so building
				// reads nothing beyond the given stream.
				return new InputSource(new StringReader(""));
			}
		});
		try {
			System.out.println("PageParser");

			// Because the parser receives a Reader, the characters are already decoded here and
			// the encoding named in the XML declaration does not change how the bytes are read.
			InputStreamReader ir = new InputStreamReader(stream, "gb2312");
			doc = builder.build(ir);

			root = doc.getRootElement();
		} catch (JDOMException e) {
			e.printStackTrace();
			System.out.println("err-PageParser:" + e.getMessage());
		} catch (IOException e) {
			e.printStackTrace();
			System.out.println("err-PageParser:" + e.getMessage());
		}
	}

	/**
	 * Returns false only when WbData has two or more Page children; one child or none both give
	 * true.
	 */
	public boolean isOnePage() {
		// Requires a WbData child of the root; without one getChild returns null and this line
		// throws.
		List<Element> pages = root.getChild("WbData").getChildren("Page");
		if (pages != null && pages.size() > 1) {
			return false;
		}
		if (pages.size() == 1) {
			return true;
		}
		return true;
	}

	/**
	 * Reads the Pid attribute of the first Page element, giving an empty string when there is no
	 * Page and null when that Page has no Pid attribute.
	 */
	public String Getpid() {
		List<Element> pages = root.getChild("WbData").getChildren("Page");
		if (pages != null && pages.size() > 0) {
			Element pg = pages.get(0);
			String pid = pg.getAttributeValue("Pid");
			return pid;
		}
		return "";
	}

	/**
	 * Fills the page at WhiteBoardActivity.currentPagePosition of wbdata from this document and
	 * records which format was read. A root version such as "wb_2.0", which the new writers emit,
	 * contains "2.0" and takes the new branch; a missing version attribute or any other value
	 * takes the old branch. Every exception is caught and printed, so a failed parse leaves the
	 * page as far as it got.
	 */
	public void parse(WbData wbdata) {
		try {

			// The current position must index an existing page; otherwise get throws before either
			// reader runs, and NewPage keeps its earlier value.
			Page page = wbdata.getPageList().get(
					WhiteBoardActivity.currentPagePosition);
			if (root.getAttributeValue("version") != null
					&& root.getAttributeValue("version").contains("2.0")) {// new
																			// version
				System.out.println("NEW...");
				// ParseNew also replaces the shared wd with wbdata and stores the page back at the
				// same position.
				ParseNew(page, wbdata);
				// This print looks up a nested Root child and runs after ParseNew has finished, so
				// if it throws, the page is already filled but the catch skips the NewPage
				// assignment below.
				System.out.println("version:"
						+ root.getChild("Root").getAttributeValue("version"));
				// Marks the document as new format, so pageToXML writes every page through
				// PageToXmlNewWbFile.
				NewPage = true;

			} else {// old version
				System.out.println("OLD...");
				// ParseOld stores the page back only when the document has OneStroke elements;
				// otherwise it fills the same page object in place.
				ParseOld(page, wbdata);
				// Old format makes pageToXML write only the current page through PageToXmlOld.
				NewPage = false;
			}

		} catch (Exception ex) {
			System.out.println("XML" + ex.getMessage());
		}
	}

	/**
	 * Loads every Page element of WbData: the first one refills the last page already in wbdata's
	 * list, and each later one is appended as a new Page. For example, with three pages in the
	 * list and two Page elements, the page at index 2 is refilled and a fourth page is added. The
	 * list must hold at least one page, since size - 1 is used as an index, and nothing here
	 * catches a parse failure.
	 */
	public void parsePages(WbData wbdata) {
		Element wbData = root.getChild("WbData");

		// The resolution is stored before any point is read, because getScreenPoint reads it
		// through wd.
		wbdata.setScreenResolution(wbData.getAttributeValue("ScreenResolution"));

		List<Element> pages = wbData.getChildren("Page");

		// wd must point at wbdata before ParsePage runs, for the same reason.
		wd = wbdata;

		// size is taken once, before any appends, so the index used for the first Page element is
		// the last page that existed on entry.
		int size = wbdata.getPageList().size();

		for (int i = 0; i < pages.size(); i++) {
			Log.i("zjx", "i=" + i);
			Page page;
			if (i == 0) {
				// ParsePage never clears the strokes this existing page already holds, so the
				// strokes read here are added after them.
				page = wbdata.getPageList().get(size - 1);
				ParsePage(page, pages.get(i));
				wbdata.getPageList().set(size - 1, page);
			} else {
				Log.i("zjx", "ffff");

				page = new Page();
				ParsePage(page, pages.get(i));
				wbdata.getPageList().add(page);
			}

		}

	}

	/**
	 * Reads only the first Page element of WbData into the given page and puts that page at
	 * WhiteBoardActivity.currentPagePosition. Any exception, including one raised inside
	 * ParsePage, is caught and only an empty line is printed. Because page is filled in place,
	 * whatever was read before a failure stays on it.
	 */
	public void ParseNew(Page page, WbData wbdata) {
		try {
			Calendar ca = Calendar.getInstance();
			ca.getTimeInMillis();
			Element wbData = root.getChild("WbData");
			System.out.println("" + wbData.getAttributeValue("ScreenResolution")
					+ "***");

			// Set before ParsePage, because getScreenPoint reads the screen resolution from wd.
			wd = wbdata;

			wbdata.setScreenResolution(wbData
					.getAttributeValue("ScreenResolution"));

			// getChild returns the first matching child, so any later Page elements are ignored
			// here.
			Element pg = wbData.getChild("Page");

			ParsePage(page, pg);
			// set needs the position to exist in the list and throws otherwise; the catch below
			// hides that failure.
			wbdata.getPageList().set(WhiteBoardActivity.currentPagePosition,
					page);

		} catch (Exception ex) {
			System.out.println("");
		}
	}

	/**
	 * Fills the page with the background, size, strokes and images of a Page element.
	 */
	private void ParsePage(Page page, Element pg) {
		page.SetBgType(pg.getAttributeValue("BgType"));
		// The Data value is expected in the form type;encoding,payload. For a value beginning "
		// image/png;base64,", start lands just after ';', imgType is the text up to the first
		// comma, "base64", and the payload is everything after that comma; the leading space that
		// getBgString writes does not matter. A value with no comma makes substring throw, and the
		// exception leaves ParsePage. Any encoding other than base64 leaves the background
		// untouched.
		String bbbb = pg.getAttributeValue("Data");
		page.setPid(pg.getAttributeValue("Pid"));
		Log.i("zjx-hdgs", "data  " + pg.getAttributeValue("Page"));
		if (bbbb != null) {
			int start = bbbb.indexOf(";");
			start++;
			String imgType = bbbb.substring(start, bbbb.indexOf(","));
			Log.i("zjx-hdgs", "imgType-->" + imgType);
			if (imgType.equals("base64")) {
				bbbb = bbbb.substring(bbbb.indexOf(",") + 1);

				// Decoding with Base64.DEFAULT matches the DEFAULT flag that getBgString encodes
				// with.
				byte[] bytes = Base64.decode(bbbb, Base64.DEFAULT);

				// decodeByteArray yields null when the bytes are not a decodable image, and that
				// null is what gets stored below.
				Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0,
						bytes.length);

				// The old background image is removed whatever the BgType, so a Page whose BgType
				// is neither Shape nor Image ends up with no background bitmap.
				page.removebackimage();
				// GetBgType returns the BgType set from the element above; a Shape background goes
				// to setBitmap, and an Image background goes to setImageBitmap with an optional
				// LayoutType.
				if (page.GetBgType().equals("Shape")) {
					Log.i("zjx-hdgs", "bitmap=" + bitmap);
					page.setBitmap(bitmap);
				}
				if (page.GetBgType().equals("Image")) {

					String layoutType = pg
							.getAttributeValue("LayoutType");
					Log.i("zjx-hdgs", "layoutType=" + layoutType);
					if (layoutType != null) {
						page.setBgLayoutType(layoutType);
					}
					page.setImageBitmap(bitmap);
				}
			}
		}

		// Color is copied even when the attribute is absent, in which case the page receives null.
		page.SetColor(pg.getAttributeValue("Color"));

		// Width and Height must be integer text. A missing or decimal value such as "800.0" makes
		// Integer.valueOf throw a NumberFormatException that leaves ParsePage before any stroke is
		// read.
		page.setWidth(Integer.valueOf(pg.getAttributeValue("Width")));
		page.setHeight(Integer.valueOf(pg.getAttributeValue("Height")));
		Log.i("zjx",
				"setWidth = setHeight" + pg.getAttributeValue("Width") + "    "
						+ pg.getAttributeValue("Height"));
		// InkCanvas is required; the first OneStroke child only serves to test whether any exist.
		Element inkcanvas = pg.getChild("InkCanvas");
		Element onestrokes = inkcanvas.getChild("OneStroke");
		if (onestrokes != null) {
			List<Element> strokes = inkcanvas.getChildren("OneStroke");

			onestrokes.getAttributeValue("StrokeType");
			System.out.println("strokes" + strokes.size());
			Stroke s;
			Element DynamicRender;
			Element pt;

			// Each stroke is parsed inside its own try, so a stroke with a bad attribute is
			// skipped and the rest still load; a stroke that fails after being added to the page
			// stays on it.
			for (Element ele : strokes) {
				try {
					// New-format strokes keep their drawing attributes in DrawingAttributes, where
					// ParseOld reads DynamicRender; without this element the first attribute read
					// below throws and the stroke is skipped.
					DynamicRender = ele.getChild("DrawingAttributes");
					int thinkness;
					s = new Stroke();
					String rotateAngle = ele.getAttributeValue("RotateAngle");

					// RotateAngle is optional; the new writers leave it out when it is zero.
					if (rotateAngle != null) {
						Log.i("zjx", "rotateAngle = " + rotateAngle);
						s.setRotateAngle(Double.parseDouble(rotateAngle));
					}

					// getStrokeType recognises only the four freehand names and returns null
					// otherwise; the matching branch below overwrites the type for every other
					// kind.
					s.setStrokeType(getStrokeType(ele
							.getAttributeValue("StrokeType")));
					s.SetStrokenClass(ele.getAttributeValue("StrokeClass"));
					// StrokeId is required and must be integer text, or the stroke is skipped.
					s.SetStrokenId(Integer.valueOf(ele
							.getAttributeValue("StrokeId")));
					String fillColor = DynamicRender
							.getAttributeValue("FillColor");
					// FillColor, RadiusX, Center, Angle and Clockwise are all optional; absent
					// ones leave the Stroke's own defaults in place.
					if (fillColor != null) {
						s.setFillColor(fillColor);
					}
					if (ele.getAttributeValue("RadiusX") != null) {
						s.setRaduis(Float.parseFloat(ele
								.getAttributeValue("RadiusX")));
					}
					if (ele.getAttributeValue("Center") != null) {
						s.setArcCenter(ele.getAttributeValue("Center"));
					}
					if (ele.getAttributeValue("Angle") != null) {
						s.setAngle((float) Float.parseFloat(ele
								.getAttributeValue("Angle")));
					}
					if (ele.getAttributeValue("Clockwise") != null) {
						s.setClockWise(ele.getAttributeValue("Clockwise"));
					}

					// StrokeSize and StrokeSizeZoom are copied as text; the numeric thickness is
					// derived from StrokeSize separately below.
					s.SetStrokenSize(DynamicRender
							.getAttributeValue("StrokeSize"));
					s.SetStrokenSizeZoom(DynamicRender
							.getAttributeValue("StrokeSizeZoom"));
					s.setColor(DynamicRender.getAttributeValue("Color"));

					System.out.println("StrokenSize"
							+ DynamicRender.getAttributeValue("StrokeSize"));

					// Thickness comes from StrokeSize truncated toward zero, so "3.5" gives 3 and
					// "12" gives 12, while a missing or empty value gives 5. A non-numeric value
					// throws and skips the stroke.
					if (DynamicRender.getAttributeValue("StrokeSize") != null
							&& DynamicRender.getAttributeValue("StrokeSize")
									.length() > 0) {

						thinkness = (int) Double.valueOf(DynamicRender
								.getAttributeValue("StrokeSize")).intValue();

						s.setThinkness(thinkness);
					} else {
						s.setThinkness(5);
					}

					s.SetStylusTip(DynamicRender.getAttributeValue("StylusTip"));
					s.SetStylusTipTransform(DynamicRender
							.getAttributeValue("StylusTipTransform"));
					System.out.println("***"
							+ DynamicRender
									.getAttributeValue("StylusTipTransform"));
					s.setIsHighlighter(DynamicRender
							.getAttributeValue("IsHighlighter"));
					pt = ele.getChild("PtPath");
					String stroketype = ele.getAttributeValue("StrokeType");
					String linetype = ele.getAttributeValue("LineType");
					// PtPath holds points as "x,y,p" entries separated by ';', the form joinDots
					// writes; only x and y are kept, flattened into pointlist. For example
					// "10.0,20.0,0.5;30.0,40.0,0.5" gives [10.0, 20.0, 30.0, 40.0]. A missing
					// PtPath, or an entry with fewer than two fields, throws and skips the stroke.
					String[] dots = pt.getAttributeValue("path").split(";");
					String[] dt;
					List<Float> pointlist = new ArrayList<Float>();
					System.out.println(stroketype + "  stroketype dots.length:"
							+ dots.length);

					for (int i = 0; i < dots.length; i++) {
						System.out.println("i=" + i);
						dt = dots[i].split(",");
						pointlist.add(Float.valueOf(dt[0]));
						pointlist.add(Float.valueOf(dt[1]));

					}
					System.out.println("2" + "  stroketype dots.length:"
							+ dots.length);

					// The type branches below are separate if statements. Each one that matches
					// adds s to the page and clears pointlist, and a type that matches none is
					// never added. Shapes keep their points in gettemp, the ellipse in both
					// getovalPath and gettemp, and free polygons and freehand strokes in getPath.
					if (stroketype.equalsIgnoreCase("FunTypeShape.RightTriangle")) {
						s.setStrokeType(StrokeType.RightTriangle);
						s.setLineType(linetype);

						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Rectangle")) {
						s.setStrokeType(StrokeType.Rectangle);
						s.setLineType(linetype);

						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}
					// Unlike the shape names, this test is case-sensitive. The formula is added
					// only when an ImageData child with non-empty text exists; otherwise the
					// stroke is dropped.
					if (stroketype.equals("WbCore_MT.FunTypeFormula")) {
						s.setStrokeType(StrokeType.FunTypeFormula);
						Element pt0 = ele.getChild("ImageData");
						s.setLineType(linetype);
						if (pt0 != null) {
							// getValue returns the element's text, which formulaXml fills with the
							// Base64 form of a PNG.
							String ImageData=pt0.getValue();
							if(!TextUtils.isEmpty(ImageData)){
								byte[] bytes = Base64.decode(ImageData,
										Base64.DEFAULT);
								Bitmap bitmap2 = BitmapFactory.decodeByteArray(
										bytes, 0, bytes.length);
								s.setImagebitmap(bitmap2);
								for (int i = 0; i < pointlist.size(); i++) {
									s.gettemp().add(
											getScreenPoint(pointlist.get(i), i));
								}

								page.getStrokes().add(s);
								pointlist.clear();

							}
							
						}
					}
					
					if (stroketype
							.equalsIgnoreCase("FunTypeShape.IsocelesTriangle")) {
						s.setStrokeType(StrokeType.IsocelesTriangle);
						s.setLineType(linetype);

						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					// The ellipse points go to both lists, but the writers read back only gettemp.
					if (stroketype.equalsIgnoreCase("FunTypeShape.Ellipse")) {
						s.setStrokeType(StrokeType.Ellipse);
						s.setLineType(linetype);

						for (int i = 0; i < pointlist.size(); i++) {
							s.getovalPath().add(
									getScreenPoint(pointlist.get(i), i));
							s.gettemp()
									.add(getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					// This is a substring test, so the full name
					// "WbCore_MT.MoreTools.FunTypeCompassArc" from getStrokeTypeString matches.
					if (stroketype.contains("FunTypeCompassArc")) {
						s.setStrokeType(StrokeType.FunTypeCompassArc);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Trapezoid")) {
						s.setStrokeType(StrokeType.Trapezoid);
						s.setLineType(linetype);

						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.Parallelogram")) {
						s.setStrokeType(StrokeType.Parallelogram);
						s.setLineType(linetype);

						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();

					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.CoordinateAxis")) {
						s.setStrokeType(StrokeType.CoordinateAxis);

						s.setLineType(linetype);

						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					// The name "3D-CoordinateSystem" maps to CoordinateSystem_3D, the reverse of
					// getStrokeTypeString's name for that type.
					if (stroketype
							.equalsIgnoreCase("FunTypeShape.3D-CoordinateSystem")) {
						s.setStrokeType(StrokeType.CoordinateSystem_3D);
						s.setLineType(linetype);

						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();

					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Diamond")) {
						s.setStrokeType(StrokeType.Diamond);
						s.setLineType(linetype);

						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.BenHuan")) {
						s.setStrokeType(StrokeType.BenHuan);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();

					}
					if (stroketype.equalsIgnoreCase("FunTypeShape.Pentagon")) {

						s.setStrokeType(StrokeType.Pentagon);
						s.setLineType(linetype);

						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.FivePointStar")) {

						s.setStrokeType(StrokeType.FivePointStar);
						s.setLineType(linetype);

						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Hexagon")) {
						s.setStrokeType(StrokeType.Hexagon);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}
					if (stroketype.equalsIgnoreCase("FunTypeShape.FieldGrid")) {
						s.setStrokeType(StrokeType.FieldGrid);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.CoordinateSystem")) {
						s.setStrokeType(StrokeType.CoordinateSystem);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.EnglishGrid")) {
						s.setStrokeType(StrokeType.EnglishGrid);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.MusicGrid")) {
						s.setStrokeType(StrokeType.MusicGrid);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.RectangularParallelopiped")) {
						s.setStrokeType(StrokeType.RectangularParallelopiped);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.Tetrahedron")) {
						s.setStrokeType(StrokeType.Tetrahedron);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Cylinder")) {
						s.setStrokeType(StrokeType.Cylinder);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Ellipsoid")) {
						s.setStrokeType(StrokeType.Ellipsoid);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.TriangularPrism")) {
						s.setStrokeType(StrokeType.TriangularPrism);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();

					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.Octahedron")) {
						s.setStrokeType(StrokeType.Octahedron);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();

					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Cone")) {
						s.setStrokeType(StrokeType.Cone);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Parabola1")) {
						s.setStrokeType(StrokeType.Parabola1);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}
					// The name Parabola2 maps to StrokeType.Parabola while Parabola1 maps to
					// Parabola1; getStrokeTypeString uses the same pairing in reverse.
					if (stroketype.equalsIgnoreCase("FunTypeShape.Parabola2")) {
						s.setStrokeType(StrokeType.Parabola);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Dihedron")) {
						s.setStrokeType(StrokeType.Dihedron);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}
					if (stroketype.equalsIgnoreCase("FunTypeShape.DottedLine")) {
						System.out.println("**DottedLine*1");
						s.setStrokeType(StrokeType.DottedLine);
						System.out.println("**DottedLine*2");
						s.setLineType(linetype);
						System.out.println("**DottedLine*4");
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						System.out.println("**DottedLine*4");
						page.getStrokes().add(s);
						System.out.println("**DottedLine*5");
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Arrow")) {
						s.setStrokeType(StrokeType.Arrow);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}
					if (stroketype.equalsIgnoreCase("FunTypeShape.TwowayArrow")) {
						s.setStrokeType(StrokeType.TwowayArrow);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.WaveLine")) {
						s.setStrokeType(StrokeType.WaveLine);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Ammeter")) {
						s.setStrokeType(StrokeType.Ammeter);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Voltmeter")) {
						s.setStrokeType(StrokeType.Voltmeter);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					// Text points go to gettemp. TextContent is optional, but when present its
					// FontSize must be integer text, or the stroke is skipped before it is added.
					if (stroketype.contains("FunTypeText")) {
						s.setStrokeType(StrokeType.FunTypeText);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(
									getScreenPoint(pointlist.get(i), i));
						}

						Element pt0 = ele.getChild("TextContent");

						if (pt0 != null) {

							String text = pt0.getAttributeValue("Text");

							// The text arrives unescaped, since the XML parser resolves the
							// entities that escapeXml wrote.
							s.setText(text);
							s.setCultureInfo(pt0
									.getAttributeValue("CultureInfo"));
							s.setFlowDirection(pt0
									.getAttributeValue("FlowDirection"));
							s.setFontSize(Integer.valueOf((pt0
									.getAttributeValue("FontSize"))));
							s.setFontFamily(pt0.getAttributeValue("FontFamily"));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					// Free polygon points go to getPath rather than gettemp, which is why the
					// writers emit getPath for this type.
					if (stroketype.contains("FunTypeFreePolygon")) {
						s.setStrokeType(StrokeType.FunTypeFreePolygon);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.getPath().add(getScreenPoint(pointlist.get(i), i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					// The substring tests catch both the WbCore freehand names and
					// "FunTypeShape.MultiLine". A MultiLine stroke keeps the null type that
					// getStrokeType returned, and getStrokeTypeString writes a null type under the
					// pencil name.
					if (stroketype.contains("FunTypePencil")
							|| stroketype.contains("MultiLine")
							|| stroketype.contains("FunTypePaibi")
							|| stroketype.contains("FunTypeMaoBi")
							|| stroketype.contains("FunTypeYingGuang")) {

						// getScreenPoint is called once per coordinate, so its display lookups run
						// for every x and every y.
						for (int i = 0; i < pointlist.size(); i++) {

							Float p = getScreenPoint(pointlist.get(i), i);

							s.getPath().add(p);
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					// getLastStroke is the stroke just added when a branch matched; when none
					// matched, it is the previous stroke on the page.
					page.getLastStroke().setRec();
					// && binds tighter than ||, so the fill color is cleared when the stroke has
					// path points and is not a free polygon, or when it is a compass arc. Shapes
					// whose points went only to gettemp keep their fill color unless getPath
					// already held points.
					if (page.getLastStroke().getPath().size() > 0
							&& !page.getLastStroke().strokeType.equals(StrokeType.FunTypeFreePolygon)
							|| page.getLastStroke().strokeType.equals(StrokeType.FunTypeCompassArc)) {
						Log.i("zjx", "s.getFillColor="
								+ page.getLastStroke().getFillColor());
						page.getLastStroke().setFillColor(null);
					}

				} catch (Exception ex) {
					// The failure is discarded without logging, and the loop goes on with the next
					// OneStroke.
					ex.getMessage();
				}
			}
		}

		// Images are read outside the per-stroke try, so a malformed OneImage throws out of
		// ParsePage and stops the remaining images. ID must be integer text and Angle a number.
		List<Element> Imagestrokes = inkcanvas.getChildren("OneImage");

		if (Imagestrokes != null && Imagestrokes.size() > 0) {
			for (Element ele : Imagestrokes) {
				Stroke s = new Stroke();
				s.SetStrokenId(Integer.valueOf(ele.getAttributeValue("ID")));
				String angle = ele.getAttributeValue("Angle");
				// Angle is read as a float here, so a value such as "12.0" written by the new
				// writers parses.
				s.setAngle(Float.valueOf(angle));
				String ImageData = ele.getAttributeValue("Data");
				// An empty or missing Data attribute skips the image without adding a stroke.
				if(!TextUtils.isEmpty(ImageData)){
					// imageXml writes this prefix in front of the Base64 text; removing it leaves
					// only the payload to decode.
					if(ImageData.contains("image/png;base64,")){
						ImageData=ImageData.replace("image/png;base64,", "");
					}

					byte[] bytes = Base64.decode(ImageData, Base64.DEFAULT);
					Bitmap bitmap2 = BitmapFactory.decodeByteArray(bytes, 0,
							bytes.length);

					// Bound is "x,y,width,height". All four values go into gettemp, and the last
					// two give the target size; a missing Bound, or one with fewer than four
					// values, throws.
					String attributeValue = ele.getAttributeValue("Bound");
					String[] dt = attributeValue.split(",");

					for (int i = 0; i < dt.length; i++) {
						Float p = getScreenPoint(Float.valueOf(dt[i]), i);
						s.gettemp().add(p);
					}
					// The scale factors map the decoded size onto the Bound size. For a 200 by 100
					// bitmap and Bound "0,0,400,50", scaleWidth is 400/200 = 2.0 and scaleHeight
					// is 50/100 = 0.5, so the result is 400 by 50. A null bitmap from undecodable
					// data throws here.
					int bHeight = bitmap2.getHeight();
					int bWidth = bitmap2.getWidth();

					float toHeight = Float.valueOf(dt[3]);
					float toWidth = Float.valueOf(dt[2]);

					float scaleHeight = toHeight / bHeight;
					float scaleWidth = toWidth / bWidth;

					Matrix matrix = new Matrix();
					matrix.setScale(scaleWidth, scaleHeight);

					// With filter set to false, the scaled pixels are sampled without smoothing.
					Bitmap finalPhoto = Bitmap.createBitmap(bitmap2, 0, 0,
							bitmap2.getWidth(), bitmap2.getHeight(), matrix, false);

					s.setImagebitmap(finalPhoto);
					// The stroke type stays null; the writers recognise an image by that null type
					// together with a non-null image bitmap.
					page.getStrokes().add(s);

				}
			}
		}
	}



	/**
	 * Takes one coordinate and its index in the flat point list and returns the coordinate as
	 * given. The display metrics lookup and the resolution split still run first.
	 * WhiteBoardActivity.context must therefore reach a window manager, and wd must be set with a
	 * ScreenResolution that splits on a comma into at least two numbers. Otherwise this throws,
	 * which inside the stroke loop skips the stroke.
	 */
	private Float getScreenPoint(Float ptf, int i) {
		float x = ptf;
		DisplayMetrics dm = new DisplayMetrics();
		WhiteBoardActivity.context.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);

		float toSize = dm.widthPixels;
		float fromSize = dm.heightPixels;
		String[] wh = wd.GetScreenResolution().split(",");

		float fromWidth = Float.parseFloat(wh[0]);
		float fromHeight = Float.parseFloat(wh[1]);

		// Scaling to the screen is disabled; the point is returned unchanged
		return x;
	}

	/**
	 * Reads the older single-page layout: the first Page element's strokes and images go onto the
	 * given page, with coordinates used as written and no getScreenPoint step. For several shapes
	 * it rebuilds the outline into getPath from the two corners in the file. There is no
	 * per-stroke try, so the first malformed stroke or image ends the whole method with only its
	 * message printed; strokes added before it stay on the page.
	 */
	public void ParseOld(Page page, WbData wbdata) {
		try {
			Calendar ca = Calendar.getInstance();

			ca.getTimeInMillis();

			Element wbData = root.getChild("WbData");
			System.out.println("" + wbData.getAttributeValue("Page") + "***");

			// Only the first Page element is read; any further ones are ignored.
			Element pg = wbData.getChild("Page");
			Element inkcanvas = pg.getChild("InkCanvas");
			Element onestrokes = inkcanvas.getChild("OneStroke");
			if (onestrokes != null) {

				List<Element> strokes = inkcanvas.getChildren("OneStroke");

				onestrokes.getAttributeValue("StrokeType");
				Stroke s;
				Element DynamicRender;
				Element pt;
				for (Element ele : strokes) {
					// Old-format attributes live in DynamicRender rather than DrawingAttributes.
					DynamicRender = ele.getChild("DynamicRender");
					s = new Stroke();

					s.setStrokeType(getStrokeType(ele
							.getAttributeValue("StrokeType")));
					s.setColor(DynamicRender.getAttributeValue("Color"));

					// Thickness is tried first and Thinkness otherwise; the value must be integer
					// text, so "3.5" throws and ends the parse.
					if (DynamicRender.getAttributeValue("Thickness") != null) {
						s.setThinkness(Integer.valueOf(DynamicRender
								.getAttributeValue("Thickness")));
					} else {
						s.setThinkness(Integer.valueOf(DynamicRender
								.getAttributeValue("Thinkness")));
					}

					String fitToCurve = DynamicRender
							.getAttributeValue("FitToCurve");
					s.setFitTOCurve(fitToCurve);

					String IsHighlighter = DynamicRender
							.getAttributeValue("IsHighlighter");
					s.setIsHighlighter(IsHighlighter);
					s.SetStylusTip(DynamicRender.getAttributeValue("StylusTip"));

					pt = ele.getChild("PtPath");
					String stroketype = ele.getAttributeValue("StrokeType");
					String linetype = ele.getAttributeValue("LineType");
					// The path uses the same "x,y,..." entries as the new format; only the first
					// two fields of each are kept, flattened into pointlist.
					String[] dots = pt.getAttributeValue("path").split(";");
					String[] dt;
					List<Float> pointlist = new ArrayList<Float>();
					for (int i = 0; i < dots.length; i++) {
						dt = dots[i].split(",");
						System.out.println("dots " + i);

						pointlist.add(Float.valueOf(dt[0]));
						pointlist.add(Float.valueOf(dt[1]));
					}

					System.out.println(stroketype + "  stroketype 2");
					// The two corner points (x1,y1) and (x2,y2) go to gettemp, and the path
					// appends (x1,y2) and then (x1,y1) to close the shape. With [0,0,10,20] the
					// path is (0,0),(10,20),(0,20),(0,0). Fewer than two points throws.
					if (stroketype.equalsIgnoreCase("FunTypeShape.RightTriangle")) {
						s.setStrokeType(StrokeType.RightTriangle);
						s.setLineType(linetype);
						s.gettemp().add(pointlist.get(0));
						s.gettemp().add(pointlist.get(1));
						s.gettemp().add(pointlist.get(2));
						s.gettemp().add(pointlist.get(3));

						pointlist.add(pointlist.get(0));
						pointlist.add(pointlist.get(3));

						pointlist.add(pointlist.get(0));
						pointlist.add(pointlist.get(1));

						for (int i = 0; i < pointlist.size(); i++) {
							s.getPath().add(pointlist.get(i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					// From corners (x1,y1) and (x2,y2), the path walks
					// (x1,y1),(x2,y1),(x2,y2),(x1,y2) and back to (x1,y1). Corners 0,0 and 10,20
					// give 0,0 10,0 10,20 0,20 0,0; only the first two points are used.
					if (stroketype.equalsIgnoreCase("FunTypeShape.Rectangle")) {
						s.setStrokeType(StrokeType.Rectangle);
						s.setLineType(linetype);
						s.gettemp().add(pointlist.get(0));
						s.gettemp().add(pointlist.get(1));
						s.gettemp().add(pointlist.get(2));
						s.gettemp().add(pointlist.get(3));

						float s11 = pointlist.get(0);
						float s22 = pointlist.get(1);
						float s33 = pointlist.get(2);
						float s44 = pointlist.get(3);
						pointlist.clear();
						pointlist.add(s11);
						pointlist.add(s22);

						pointlist.add(s33);
						pointlist.add(s22);

						pointlist.add(s33);
						pointlist.add(s44);

						pointlist.add(s11);
						pointlist.add(s44);

						pointlist.add(s11);
						pointlist.add(s22);

						for (int i = 0; i < pointlist.size(); i++) {
							s.getPath().add(pointlist.get(i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					// The apex sits at the midpoint of x1 and x2 on y1, and the path runs to
					// (x2,y2), then (x1,y2), then back to the apex. Corners 0,0 and 10,20 give 5,0
					// 10,20 0,20 5,0.
					if (stroketype
							.equalsIgnoreCase("FunTypeShape.IsocelesTriangle")) {
						s.setStrokeType(StrokeType.IsocelesTriangle);
						s.setLineType(linetype);
						s.gettemp().add(pointlist.get(0));
						s.gettemp().add(pointlist.get(1));
						s.gettemp().add(pointlist.get(2));
						s.gettemp().add(pointlist.get(3));

						float s11 = pointlist.get(0);
						float s22 = pointlist.get(1);
						float s33 = pointlist.get(2);
						float s44 = pointlist.get(3);
						pointlist.clear();
						pointlist.add((s11 + s33) / 2);
						pointlist.add(s22);

						pointlist.add(s33);
						pointlist.add(s44);

						pointlist.add(s11);
						pointlist.add(s44);

						pointlist.add((s11 + s33) / 2);
						pointlist.add(s22);

						for (int i = 0; i < pointlist.size(); i++) {
							s.getPath().add(pointlist.get(i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					// Ellipse points are kept as given in both lists, with no outline built.
					if (stroketype.equalsIgnoreCase("FunTypeShape.Ellipse")) {
						s.setStrokeType(StrokeType.Ellipse);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.getovalPath().add(pointlist.get(i));
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					// The top edge spans 34% to 64% of the width at y1, and the bottom edge spans
					// the full width at y2. With x1 = 0 and x2 = 100 the path is 34,y1 64,y1
					// 100,y2 0,y2 34,y1. The products are computed in double and cast to float.
					if (stroketype.equalsIgnoreCase("FunTypeShape.Trapezoid")) {
						s.setStrokeType(StrokeType.Trapezoid);
						s.setLineType(linetype);

						s.gettemp().add(pointlist.get(0));
						s.gettemp().add(pointlist.get(1));
						s.gettemp().add(pointlist.get(2));
						s.gettemp().add(pointlist.get(3));

						float s11 = pointlist.get(0);
						float s22 = pointlist.get(1);
						float s33 = pointlist.get(2);
						float s44 = pointlist.get(3);
						pointlist.clear();
						pointlist.add((float) ((s33 - s11) * 0.34 + s11));
						pointlist.add(s22);

						pointlist.add((float) ((s33 - s11) * 0.64 + s11));
						pointlist.add(s22);

						pointlist.add(s33);
						pointlist.add(s44);

						pointlist.add(s11);
						pointlist.add(s44);

						pointlist.add((float) ((s33 - s11) * 0.34 + s11));
						pointlist.add(s22);

						for (int i = 0; i < pointlist.size(); i++) {
							s.getPath().add(pointlist.get(i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					// The top edge runs from 34% of the width to x2 at y1, and the bottom edge
					// from 64% back to x1 at y2. With x1 = 0 and x2 = 100 the path is 34,y1 100,y1
					// 64,y2 0,y2 34,y1.
					if (stroketype.equalsIgnoreCase("FunTypeShape.Parallelogram")) {
						s.setStrokeType(StrokeType.Parallelogram);
						s.setLineType(linetype);
						s.gettemp().add(pointlist.get(0));
						s.gettemp().add(pointlist.get(1));
						s.gettemp().add(pointlist.get(2));
						s.gettemp().add(pointlist.get(3));

						float s11 = pointlist.get(0);
						float s22 = pointlist.get(1);
						float s33 = pointlist.get(2);
						float s44 = pointlist.get(3);
						pointlist.clear();
						pointlist.add((float) ((s33 - s11) * 0.34 + s11));
						pointlist.add(s22);

						pointlist.add(s33);
						pointlist.add(s22);

						pointlist.add((float) ((s33 - s11) * 0.64 + s11));
						pointlist.add(s44);

						pointlist.add(s11);
						pointlist.add(s44);

						pointlist.add((float) ((s33 - s11) * 0.34 + s11));
						pointlist.add(s22);

						for (int i = 0; i < pointlist.size(); i++) {
							s.getPath().add(pointlist.get(i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					// The vertices are the midpoints of the box sides, taken top, right, bottom,
					// left and back to top. Corners 0,0 and 100,40 give 50,0 100,20 50,40 0,20
					// 50,0.
					if (stroketype.equalsIgnoreCase("FunTypeShape.Diamond")) {
						s.setStrokeType(StrokeType.Diamond);
						s.setLineType(linetype);
						s.gettemp().add(pointlist.get(0));
						s.gettemp().add(pointlist.get(1));
						s.gettemp().add(pointlist.get(2));
						s.gettemp().add(pointlist.get(3));

						float s11 = pointlist.get(0);
						float s22 = pointlist.get(1);
						float s33 = pointlist.get(2);
						float s44 = pointlist.get(3);
						pointlist.clear();
						pointlist.add((s33 + s11) / 2);
						pointlist.add(s22);

						pointlist.add(s33);
						pointlist.add((s22 + s44) / 2);

						pointlist.add((s33 + s11) / 2);
						pointlist.add(s44);

						pointlist.add(s11);
						pointlist.add((s22 + s44) / 2);

						pointlist.add((s33 + s11) / 2);
						pointlist.add(s22);

						for (int i = 0; i < pointlist.size(); i++) {
							s.getPath().add(pointlist.get(i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					// From here on, shapes keep their raw points only in gettemp and build no
					// path.
					if (stroketype.equalsIgnoreCase("FunTypeShape.BenHuan")) {
						s.setStrokeType(StrokeType.BenHuan);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Pentagon")) {
						s.setStrokeType(StrokeType.Pentagon);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.FivePointStar")) {
						s.setStrokeType(StrokeType.FivePointStar);
						s.setLineType(linetype);

						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Hexagon")) {
						s.setStrokeType(StrokeType.Hexagon);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.FieldGrid")) {
						s.setStrokeType(StrokeType.FieldGrid);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.CoordinateSystem")) {
						s.setStrokeType(StrokeType.CoordinateSystem);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.EnglishGrid")) {
						s.setStrokeType(StrokeType.EnglishGrid);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.MusicGrid")) {
						s.setStrokeType(StrokeType.MusicGrid);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.RectangularParallelopiped")) {
						s.setStrokeType(StrokeType.RectangularParallelopiped);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.Tetrahedron")) {
						s.setStrokeType(StrokeType.Tetrahedron);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Cylinder")) {
						s.setStrokeType(StrokeType.Cylinder);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Ellipsoid")) {
						s.setStrokeType(StrokeType.Ellipsoid);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype
							.equalsIgnoreCase("FunTypeShape.TriangularPrism")) {
						s.setStrokeType(StrokeType.TriangularPrism);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Octahedron")) {
						s.setStrokeType(StrokeType.Octahedron);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Cone")) {
						s.setStrokeType(StrokeType.Cone);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}

						page.getStrokes().add(s);
						pointlist.clear();
					}

					if (stroketype.equalsIgnoreCase("FunTypeShape.Dihedron")) {
						s.setStrokeType(StrokeType.Dihedron);
						s.setLineType(linetype);
						for (int i = 0; i < pointlist.size(); i++) {
							s.gettemp().add(pointlist.get(i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					// Freehand strokes keep their points in getPath, as ParsePage does.
					if (stroketype.contains("FunTypePencil")
							|| stroketype.contains("MultiLine")
							|| stroketype.contains("FunTypePaibi")
							|| stroketype.contains("FunTypeMaoBi")
							|| stroketype.contains("FunTypeYingGuang")) {
						for (int i = 0; i < pointlist.size(); i++) {
							s.getPath().add(pointlist.get(i));
						}
						page.getStrokes().add(s);
						pointlist.clear();
					}

					// Runs after every stroke, on whichever stroke is last on the page, which is a
					// previous one when this stroke matched no branch.
					page.getLastStroke().setRec();

				}
				// This store happens only when OneStroke elements exist; a page with images only
				// is filled in place without it.
				wbdata.getPageList().set(WhiteBoardActivity.currentPagePosition, page);
			}

			List<Element> Imagestrokes = inkcanvas.getChildren("OneImage");

			if (Imagestrokes != null && Imagestrokes.size() > 0) {
				for (Element ele : Imagestrokes) {
					Stroke s = new Stroke();
					s.SetStrokenId(Integer.valueOf(ele.getAttributeValue("ID")));
					// Angle must be integer text here; a value such as "12.0" throws and ends
					// ParseOld.
					int angle = Integer.valueOf(ele.getAttributeValue("Angle"));
					s.setAngle(angle);
					String ImageData = ele.getAttributeValue("Data");
					if(!TextUtils.isEmpty(ImageData)){
						if(ImageData.contains("image/png;base64,")){
							ImageData=ImageData.replace("image/png;base64,", "");
						}

						byte[] bytes = Base64.decode(ImageData, Base64.DEFAULT);
						Bitmap bitmap2 = BitmapFactory.decodeByteArray(bytes, 0,
								bytes.length);

						String attributeValue = ele.getAttributeValue("Bound");
						String[] dt = attributeValue.split(",");
						// Bound values are stored as written, without passing through
						// getScreenPoint.
						for (int i = 0; i < dt.length; i++) {
							Float p = Float.valueOf(dt[i]);
							s.gettemp().add(p);
						}
						int bHeight = bitmap2.getHeight();
						int bWidth = bitmap2.getWidth();

						float toHeight = Float.valueOf(dt[3]);
						float toWidth = Float.valueOf(dt[2]);

						float scaleHeight = toHeight / bHeight;
						float scaleWidth = toWidth / bWidth;

						Matrix matrix = new Matrix();
						matrix.setScale(scaleWidth, scaleHeight);

						Bitmap finalPhoto = Bitmap.createBitmap(bitmap2, 0, 0,
								bitmap2.getWidth(), bitmap2.getHeight(), matrix, false);
						s.setImagebitmap(finalPhoto);
						page.getStrokes().add(s);

					}
				}
			}

		} catch (Exception ex) {
			// Only the message is printed; the page keeps whatever was added before the failure.
			System.out.println("Err-ParseOld:" + ex.getMessage());
		}
	}

	/**
	 * Maps a stroke type name to one of the four freehand types by substring, checked in the order
	 * shown, so "WbCore_MT.FunTypePencil" gives FunTypePencil. Every other name, shapes included,
	 * gives null, and a null argument throws. ParsePage and ParseOld set the shape types
	 * themselves afterwards.
	 */
	public static StrokeType getStrokeType(String striketype) {
		if (striketype.contains("FunTypePaibi")) {
			return StrokeType.FunTypePaibi;
		}
		if (striketype.contains("FunTypePencil")) {
			return StrokeType.FunTypePencil;
		}
		if (striketype.contains("FunTypeMaoBi")) {
			return StrokeType.FunTypeMaoBi;
		}
		if (striketype.contains("FunTypeYingGuang")) {
			return StrokeType.FunTypeYingGuang;
		}
		return null;
	}

	/**
	 * Gives the XML name of a stroke type. Freehand, formula, text, compass arc and free polygon
	 * names begin with "WbCore", and the writers use that prefix to choose getPath over gettemp;
	 * shape names begin with "FunTypeShape". Parabola is written as Parabola2 and
	 * CoordinateSystem_3D as 3D-CoordinateSystem, matching the readers. A null type, as on an
	 * image stroke, or any type not listed falls through to the pencil name.
	 */
	public static String getStrokeTypeString(StrokeType type) {

		if (type == StrokeType.FunTypePencil) {
			return "WbCore_MT.FunTypePencil";
		} else if (type == StrokeType.FunTypePaibi) {
			return "WbCore_MT.FunTypePaibi";
		} else if (type == StrokeType.FunTypeMaoBi) {
			return "WbCore_MT.FunTypeMaoBi";
		} else if (type == StrokeType.FunTypeYingGuang) {
			return "WbCore_MT.FunTypeYingGuang";
		}
		else if (type == StrokeType.FunTypeFormula) {
			return "WbCore_MT.FunTypeFormula";
		}
		  else if (type == StrokeType.MultiLine) {
			return "FunTypeShape.MultiLine";
		} else if (type == StrokeType.Ellipse) {
			return "FunTypeShape.Ellipse";
		} else if (type == StrokeType.Parallelogram) {
			return "FunTypeShape.Parallelogram";
		} else if (type == StrokeType.Diamond) {
			return "FunTypeShape.Diamond";
		} else if (type == StrokeType.Trapezoid) {
			return "FunTypeShape.Trapezoid";
		} else if (type == StrokeType.RightTriangle) {
			return "FunTypeShape.RightTriangle";
		} else if (type == StrokeType.IsocelesTriangle) {
			return "FunTypeShape.IsocelesTriangle";
		} else if (type == StrokeType.Rectangle) {
			return "FunTypeShape.Rectangle";
		} else if (type == StrokeType.BenHuan) {
			return "FunTypeShape.BenHuan";
		} else if (type == StrokeType.Pentagon) {
			return "FunTypeShape.Pentagon";
		} else if (type == StrokeType.FivePointStar) {
			return "FunTypeShape.FivePointStar";
		} else if (type == StrokeType.Hexagon) {
			return "FunTypeShape.Hexagon";
		}
		else if (type == StrokeType.RectangularParallelopiped) {
			return "FunTypeShape.RectangularParallelopiped";
		}

		else if (type == StrokeType.Tetrahedron) {
			return "FunTypeShape.Tetrahedron";
		} else if (type == StrokeType.Cylinder) {
			return "FunTypeShape.Cylinder";
		}

		else if (type == StrokeType.Ellipsoid) {
			return "FunTypeShape.Ellipsoid";
		} else if (type == StrokeType.TriangularPrism) {
			return "FunTypeShape.TriangularPrism";
		} else if (type == StrokeType.Octahedron) {
			return "FunTypeShape.Octahedron";
		} else if (type == StrokeType.Cone) {
			return "FunTypeShape.Cone";
		} else if (type == StrokeType.Dihedron) {
			return "FunTypeShape.Dihedron";
		}

		else if (type == StrokeType.FieldGrid) {
			return "FunTypeShape.FieldGrid";
		}

		else if (type == StrokeType.CoordinateSystem) {
			return "FunTypeShape.CoordinateSystem";
		}

		else if (type == StrokeType.EnglishGrid) {
			return "FunTypeShape.EnglishGrid";
		}

		else if (type == StrokeType.MusicGrid) {
			return "FunTypeShape.MusicGrid";
		}

		else if (type == StrokeType.FunTypeText) {
			return "WbCore_MT.FunTypeText";
		}

		else if (type == StrokeType.Ammeter) {
			return "FunTypeShape.Ammeter";
		} else if (type == StrokeType.Voltmeter) {
			return "FunTypeShape.Voltmeter";
		} else if (type == StrokeType.FunTypeFreePolygon) {
			return "WbCore_MT.MoreTools.FunTypeFreePolygon";
		}

		else if (type == StrokeType.Parabola1) {
			return "FunTypeShape.Parabola1";
		}

		else if (type == StrokeType.Parabola) {
			return "FunTypeShape.Parabola2";
		} else if (type == StrokeType.CoordinateSystem_3D) {
			return "FunTypeShape.3D-CoordinateSystem";
		} else if (type == StrokeType.CoordinateAxis) {
			return "FunTypeShape.CoordinateAxis";
		} else if (type == StrokeType.FunTypeCompassArc) {
			return "WbCore_MT.MoreTools.FunTypeCompassArc";
		} else if (type == StrokeType.Arrow) {
			return "FunTypeShape.Arrow";
		} else if (type == StrokeType.TwowayArrow) {
			return "FunTypeShape.TwowayArrow";
		} else if (type == StrokeType.WaveLine) {
			return "FunTypeShape.WaveLine";
		} else if (type == StrokeType.DottedLine) {
			return "FunTypeShape.DottedLine";
		}

		return "WbCore_MT.FunTypePencil";
	}

	/**
	 * Assigns stroke ids on the current page before writing, then writes in the format last read.
	 * The new format covers every page in wbdata through PageToXmlNewWbFile; the old format covers
	 * only the page at WhiteBoardActivity.currentPagePosition.
	 */
	public String pageToXML(WbData wbdata) {
		wbdata.getPageList().get(WhiteBoardActivity.currentPagePosition)
				.InitStrokeID();

		if (NewPage) {
			return PageToXmlNewWbFile(wbdata);
		} else {
			return PageToXmlOld(wbdata.getPageList().get(
					WhiteBoardActivity.currentPagePosition));
		}
	}

	/**
	 * This writes the old single-page format that ParseOld reads, with thickness in DynamicRender.
	 * Shapes emit gettemp, every "WbCore" type emits getPath, and an image emits a OneImage.
	 */
	public static String PageToXmlOld(Page page) {
		StringBuilder xml = new StringBuilder();
		// There is no XML declaration and no version attribute, so parse reads this output with
		// ParseOld; BkImgLayoutType is fixed and no background is written.
		xml.append("<Root><WbData><Page BkImgLayoutType=\"None\"><InkCanvas>");
		int i = 0;
		// The start time feeds only the timing print at the end.
		long s = System.currentTimeMillis();
		System.out.println("Start:" + System.currentTimeMillis() / 1000 + "");
		for (Stroke stroke : page.getStrokes()) {
			// The counter and type name are only printed.
			System.out.println(++i + " num");
			System.out.println(getStrokeTypeString(stroke.getStrokeType())
					+ " xml");
			// ParseOld reads the angle of an image as an int.
			if (stroke.getStrokeType() == null && stroke.getImagebitmap() != null) {
				// The cast truncates toward zero, so an angle of 12.7 is written as "12".
				xml.append(imageXml(stroke, "" + (int) stroke.getAngle()));
				continue;
			}

			// No StrokeId attribute is written in this format.
			xml.append("<OneStroke StrokeType=\""
					+ getStrokeTypeString(stroke.getStrokeType()) + "\">");
			// The thickness is written under the Thickness name, which ParseOld checks first.
			xml.append("<DynamicRender Color=\"" + stroke.getColor() + "\""
					+ " Thickness=\"" + stroke.getThinkness()
					+ "\" FitToCurve=\"");
			xml.append(stroke.getFitTOCurve() + "\"" + " StylusTip=\""
					+ stroke.GetStylusTip() + "\" IsHighlighter=\""
					+ stroke.getIsHighlighter() + "\"" + " LineType=\""
					+ stroke.getLineType() + "\"" + " />");

			// For any listed type, at most one of the PtPath blocks below matches, since shape
			// names and "WbCore" names do not overlap. Shape types not listed in this method, such
			// as arrows, parabolas, meters, and wave and dotted lines, get no PtPath here.
			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.MultiLine")) {
				xml.append(joinDots(stroke.gettemp()));

			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Ellipse")) {
				xml.append(joinDots(stroke.gettemp()));

			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.Parallelogram")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.BenHuan")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Pentagon")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.FivePointStar")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Hexagon")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.RectangularParallelopiped")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Tetrahedron")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Cylinder")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Ellipsoid")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.TriangularPrism")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.TriangularPrism")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Octahedron")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Cone")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Dihedron")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.FieldGrid")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.CoordinateSystem")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.MusicGrid")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.EnglishGrid")

			) {

				xml.append(joinDots(stroke.gettemp()));

			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.Diamond")) {
				xml.append(joinDots(stroke.gettemp()));

			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.Trapezoid")) {
				xml.append(joinDots(stroke.gettemp()));

			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.3D-CoordinateSystem")) {
				xml.append(joinDots(stroke.gettemp()));

			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.CoordinateAxis")) {
				xml.append(joinDots(stroke.gettemp()));

			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.RightTriangle")) {
				xml.append(joinDots(stroke.gettemp()));

			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.IsocelesTriangle")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.Rectangle")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			// In this format every WbCore type, including text, formula and compass arc, writes
			// getPath rather than gettemp.
			if (getStrokeTypeString(stroke.getStrokeType()).contains("WbCore")) {

				xml.append(joinDots(stroke.getPath()));
			}

			xml.append("</OneStroke>");
		}

		xml.append("</InkCanvas></Page></WbData></Root>");
		System.out.println("end:" + System.currentTimeMillis() + " " + s + "");

		System.out.println(xml.toString());
		return xml.toString();
	}

	/**
	 * Converts density-independent pixels to pixels, rounding to the nearest pixel by adding 0.5
	 * before the int cast. For example, 25 dp at density 1.5 gives 37.5 + 0.5 = 38.0, so 38.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Builds the background attributes of a Page element. PureColor gives BgType and Color; Shape
	 * gives BgType, Color, Data and LayoutType; Image gives BgType, Data and LayoutType, or a
	 * white PureColor string when there is no image bitmap. Any other BgType gives an empty
	 * string, and the Page element then carries only Width and Height.
	 */
	public static String getBgString(Page page) {
		String bgString = "";

		if (page.GetBgType().equals("PureColor")) {// 纯色背景
		// PureColor
			bgString += "BgType=\"" + page.BgType + "\" Color=\""
					+ page.GetColor() + "\"";
		} else if (page.GetBgType().equals("Shape")) {// 图集背景
			// data stays empty if compression fails, leaving the prefix with no payload.
			String data = "";
			try {
				// A Shape page must hold a bitmap; only IOException is caught, so a null bitmap
				// throws to the caller.
				Bitmap b = page.getBitmap();
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				// PNG is lossless, so the quality argument has no effect on the output.
				b.compress(Bitmap.CompressFormat.PNG, 90, bos);
				bos.flush();
				bos.close();
				// DEFAULT encoding inserts line breaks into the Base64 text inside the attribute;
				// ParsePage decodes with the same flag.
				data += Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);

			} catch (IOException e) {
				e.printStackTrace();
			}
			// The leading space sits right after Data=", and ParsePage passes over it because it
			// finds the encoding only from the ';' and ',' positions.
			data = " image/png;base64," + data;

			// Layout
			String layout = " LayoutType=\"" + page.getBgLayoutType() + "\"";

			bgString += "BgType=\"" + page.BgType + "\" Color=\""
					+ page.GetColor() + "\" Data=\"" + data + "\"" + layout;

		} else if (page.GetBgType().equals("Image")) {// 无色背景

			String data = "";
			try {
				Bitmap b = page.getImageBitmap();
				if (b == null) {
					// A missing image turns the page into a plain white background rather than
					// writing empty Data.
					return "BgType=\"PureColor\" Color=\"#ffffff\"";
				}
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				b.compress(Bitmap.CompressFormat.PNG, 90, bos);
				bos.flush();
				bos.close();
				data += Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
				System.out.println("2send current page.......asss "
						+ bos.toByteArray().length);
			} catch (IOException e) {
				e.printStackTrace();
			}
			System.out.println("2send current page.......assss "
					+ data.length());

			// The prefix is added after encoding, so an encoding failure still yields a Data value
			// with an empty payload.
			data = " image/png;base64," + data;

			System.out.println("2send current page.......assss "
					+ data.length());
			// Layout
			String layout = " LayoutType=\"" + page.getBgLayoutType() + "\"";

			bgString += "BgType=\"" + page.BgType + "\" Data=\"" + data + "\""
					+ layout;
		}

		return bgString;
	}

	// Escapes text so it stays a valid XML attribute value
	private static String escapeXml(String value) {
		// htmlEncode replaces the characters that would end or break the quoted attribute, such as
		// the double quote and '<'. A null text stays null, and the concatenation then writes
		// "null".
		return value == null ? null : TextUtils.htmlEncode(value);
	}

	/**
	 * Writes only the page at WhiteBoardActivity.currentPagePosition in the version-2.0 layout,
	 * with stroke attributes in DrawingAttributes and images as OneImage elements.
	 */
	public static String PageToXmlNew(WbData wbdata) {

		DisplayMetrics dm = new DisplayMetrics();
		WhiteBoardActivity.context.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		// ScreenResolution is the display width and the display height less 80 dp, written as
		// floats: a 1080 by 1920 display at density 3.0 gives "1080.0,1680.0".
		float screenwidth = dm.widthPixels;
		float screenheight = dm.heightPixels - dip2px(WhiteBoardActivity.context, 80);

		// wd is filled only when nothing has set it yet, so the WbData from an earlier parse keeps
		// priority.
		if (wd == null) {
			wd = wbdata;
		}

		StringBuilder xml = new StringBuilder();
		// The version "wb_2.0" contains "2.0", so parse reads this output with ParseNew; the
		// declared gb2312 matches the constructor's fixed decoding.
		xml.append("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n"
				+ "<Root version=\"wb_2.0\">\n<GeoTemplates />\n"
				+ "<WbData ScreenResolution=\"" + screenwidth + ","
				+ screenheight + "\">\n" + "<Page "
				+ getBgString(wbdata.getPageList().get(
						WhiteBoardActivity.currentPagePosition)) + " Width=\""
				+ wbdata.getPageList()
						.get(WhiteBoardActivity.currentPagePosition)
						.getWidth()
				+ "\" Height=\""
				+ wbdata.getPageList()
						.get(WhiteBoardActivity.currentPagePosition)
						.getHeight() + "\">\n<InkCanvas>\n");
		int i = 0;
		System.out.println("");
		long s = System.currentTimeMillis();
		System.out.println("Start:" + System.currentTimeMillis() / 1000 + "");

		for (Stroke stroke : wbdata.getPageList()
				.get(WhiteBoardActivity.currentPagePosition).getStrokes()) {
			System.out.println(++i + " num");
			System.out.println(getStrokeTypeString(stroke.getStrokeType())
					+ " xml");
			if (stroke.getStrokeType() == null && stroke.getImagebitmap() != null) {
				// The float angle is written as is, for example "12.0", which ParsePage reads as a
				// float.
				xml.append(imageXml(stroke, "" + stroke.getAngle()));
				continue;
			}
			xml.append("<OneStroke StrokeClass=\"" + stroke.GetStrokenClass()
					+ "\"");
			// A zero rotation is left out, and ParsePage then leaves the stroke's default
			// rotation.
			if (stroke.getRotateAngle() != 0) {
				xml.append(" RotateAngle=\"" + stroke.getRotateAngle() + "\"");
			}

			// Arc attributes are written only for strokes with a Clockwise value. The single
			// radius fills both RadiusX and RadiusY, and the angle is truncated to an int;
			// ParsePage reads back RadiusX, Center, Angle and Clockwise.
			if (stroke.getClockWise() != null){
				xml.append(" IsLargeArc=\"False\" Clockwise=\""+stroke.getClockWise()+"\"");
				xml.append(" IsShowCenter=\"False\" RadiusX=\""+stroke.getRaduis()+"\" RadiusY=\""+stroke.getRaduis()+"\"");
				xml.append(" Angle=\""+(int)stroke.getAngle()+"\" Center=\""+stroke.getArcCenter()+"\"");
			}
			
			// A stroke without a positive id takes one from the current page's counter through
			// GetIDAndAotoAdd.
			xml.append(" StrokeId=\""
					+ (stroke.GetStrokenid() > 0 ? stroke.GetStrokenid()
							: wbdata.getPageList()
									.get(WhiteBoardActivity.currentPagePosition)
									.GetIDAndAotoAdd()) + "\"");
			xml.append(" StrokeType=\""
					+ getStrokeTypeString(stroke.getStrokeType()) + "\">\n");
			xml.append("<DrawingAttributes StrokeSize=\""
					+ stroke.GetStrokenSize() + "\" StrokeSizeZoom=\""
					+ stroke.GetStrokenSizeZoom() + "\" Color=\""
					+ stroke.getColor() + "\"");
			// FillColor appears only when set, matching ParsePage, which applies it only when the
			// attribute is present.
			if (stroke.getFillColor() != null) {
				xml.append(" FillColor=\"" + stroke.getFillColor()
						+ "\" StylusTip=\"" + stroke.GetStylusTip()
						+ "\" StylusTipTransform=\""
						+ stroke.GetStylusTipTransform() + "\" IsHighlighter=\""
						+ stroke.getIsHighlighter() + "\"/>\n");
			} else {
				xml.append("" + " StylusTip=\"" + stroke.GetStylusTip()
						+ "\" StylusTipTransform=\""
						+ stroke.GetStylusTipTransform() + "\" IsHighlighter=\""
						+ stroke.getIsHighlighter() + "\"/>\n");
			}
			// As in PageToXmlOld, at most one block below writes a PtPath for a given type. This
			// writer also covers parabolas, arrows, wave and dotted lines, the compass arc and the
			// meters.
			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.MultiLine")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Ellipse")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.Parallelogram")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.BenHuan")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Pentagon")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.FivePointStar")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Hexagon")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.RectangularParallelopiped")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Tetrahedron")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Cylinder")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Ellipsoid")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.TriangularPrism")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.TriangularPrism")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Octahedron")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Cone")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.Dihedron")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.FieldGrid")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.CoordinateSystem")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.MusicGrid")
					|| getStrokeTypeString(stroke.getStrokeType()).equals(
							"FunTypeShape.EnglishGrid")

			) {

				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.Diamond")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.Trapezoid")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.RightTriangle")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.3D-CoordinateSystem")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.CoordinateAxis")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.Parabola2")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.Parabola1")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			// These four types are compared as enum values rather than by name; the outcome is the
			// same.
			if (stroke.getStrokeType() == StrokeType.Arrow
					|| stroke.getStrokeType() == StrokeType.TwowayArrow
					|| stroke.getStrokeType() == StrokeType.WaveLine
					|| stroke.getStrokeType() == StrokeType.DottedLine) {
				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).contains("FunTypeCompassArc")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.Voltmeter")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.Ammeter")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.IsocelesTriangle")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"FunTypeShape.Rectangle")) {
				xml.append(joinDots(stroke.gettemp()));
			}

			// A text stroke writes its gettemp points and then a TextContent element; only the
			// text itself is escaped, and the other attributes are written as stored.
			if (getStrokeTypeString(stroke.getStrokeType()).equals(
					"WbCore_MT.FunTypeText")) {

				xml.append(joinDots(stroke.gettemp()));
				xml.append("<TextContent ")

				.append("Text=\"" + escapeXml(stroke.getText()) + "\"")

				.append(" ").append(
						"CultureInfo=\"" + stroke.getCultureInfo() + "\"")
						.append(" ")

						.append(
								"FlowDirection=\"" + stroke.getFlowDirection()
										+ "\"")
						.append(" ")

						.append("FontSize=\"" + stroke.getFontSize() + "\"")
						.append(" ")

						.append(
								"FontFamily=\"" + stroke.getFontFamily() + "\"")

						.append("/>\n");
			}

			// formulaXml writes the formula's points and its PNG data.
			if (stroke.getStrokeType() == StrokeType.FunTypeFormula) {
				xml.append(formulaXml(stroke));
			}

			// Freehand and free polygon strokes write getPath. Text, compass arc and formula are
			// excluded because their points were already written from gettemp above.
			if (getStrokeTypeString(stroke.getStrokeType()).contains("WbCore")
					&& !getStrokeTypeString(stroke.getStrokeType()).contains("FunTypeText")
					&& !getStrokeTypeString(stroke.getStrokeType()).contains("FunTypeFormula")
					&& !getStrokeTypeString(stroke.getStrokeType()).contains("FunTypeCompassArc")) {
				xml.append(joinDots(stroke.getPath()));
			}
			xml.append("</OneStroke>");
		}

		xml.append("</InkCanvas></Page></WbData></Root>");
		System.out.println("end:" + System.currentTimeMillis() + " " + s + "");

		System.out.println("xml.toString()" + xml.toString());
		return xml.toString();
	}

	/**
	 * Writes every page of wbdata in the same version-2.0 layout as PageToXmlNew, each page as its
	 * own Page element, without the debug prints.
	 */
	public static String PageToXmlNewWbFile(WbData wbdata) {

		DisplayMetrics dm = new DisplayMetrics();
		WhiteBoardActivity.context.getWindowManager().getDefaultDisplay()
				.getMetrics(dm);
		float screenwidth = dm.widthPixels;
		// Uses the same resolution as PageToXmlNew, so a file written here and read back by
		// parsePages stores this display's size as its ScreenResolution.
		float screenheight = dm.heightPixels - dip2px(WhiteBoardActivity.context, 80);

		if (wd == null) {
			wd = wbdata;
		}

		StringBuilder xml = new StringBuilder();
		xml.append("<?xml version=\"1.0\" encoding=\"gb2312\"?>\n"
				+ "<Root version=\"wb_2.0\">\n<GeoTemplates />\n"
				+ "<WbData ScreenResolution=\"" + screenwidth + ","
				+ screenheight + "\">\n");

		// Pages are written in list order. When parsePages reads the file back, the first Page
		// element refills the last existing page and the rest are appended.
		for (int index = 0; index < wbdata.getPageList().size(); index++) {
			xml.append(
					"<Page " + getBgString(wbdata.getPageList().get(index))
							+ " Width=\""
							+ wbdata.getPageList().get(index).getWidth()
							+ "\" Height=\""
							+ wbdata.getPageList().get(index).getHeight()
							+ "\">\n" + "<InkCanvas>\n");
			for (Stroke stroke : wbdata.getPageList().get(index).getStrokes()) {
				if (stroke.getStrokeType() == null && stroke.getImagebitmap() != null) {
					// The angle is written as a float, as in PageToXmlNew.
					xml.append(imageXml(stroke, "" + stroke.getAngle()));
					continue;
				}
				xml.append("<OneStroke StrokeClass=\""
						+ stroke.GetStrokenClass() + "\"");

				if (stroke.getRotateAngle() != 0) {
					xml.append(" RotateAngle=\"" + stroke.getRotateAngle()
							+ "\"");
				}

				if (stroke.getClockWise() != null) {
					xml.append(" IsLargeArc=\"False\" Clockwise=\""
							+ stroke.getClockWise() + "\"");
					xml.append(" IsShowCenter=\"False\" RadiusX=\""
							+ stroke.getRaduis() + "\" RadiusY=\""
							+ stroke.getRaduis() + "\"");
					xml.append(" Angle=\"" + (int) stroke.getAngle()
							+ "\" Center=\"" + stroke.getArcCenter() + "\"");
				}

				// A missing id comes from the counter of the page being written, not from the
				// current page.
				xml.append(" StrokeId=\""
						+ (stroke.GetStrokenid() > 0 ? stroke.GetStrokenid()
								: wbdata.getPageList().get(index)
										.GetIDAndAotoAdd()) + "\"");
				xml.append(" StrokeType=\""
						+ getStrokeTypeString(stroke.getStrokeType()) + "\">\n");
				xml.append("<DrawingAttributes StrokeSize=\""
						+ stroke.GetStrokenSize() + "\" StrokeSizeZoom=\""
						+ stroke.GetStrokenSizeZoom() + "\" Color=\""
						+ stroke.getColor() + "\"");
				if (stroke.getFillColor() != null) {
					xml.append(" FillColor=\"" + stroke.getFillColor()
							+ "\" StylusTip=\"" + stroke.GetStylusTip()
							+ "\" StylusTipTransform=\""
							+ stroke.GetStylusTipTransform()
							+ "\" IsHighlighter=\"" + stroke.getIsHighlighter()
							+ "\"/>\n");
				} else {
					xml.append("" + " StylusTip=\"" + stroke.GetStylusTip()
							+ "\" StylusTipTransform=\""
							+ stroke.GetStylusTipTransform()
							+ "\" IsHighlighter=\"" + stroke.getIsHighlighter()
							+ "\"/>\n");
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals(
						"FunTypeShape.MultiLine")) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals("FunTypeShape.Ellipse")) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals(
						"FunTypeShape.Parallelogram")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.BenHuan")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.Pentagon")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.FivePointStar")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.Hexagon")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.RectangularParallelopiped")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.Tetrahedron")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.Cylinder")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.Ellipsoid")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.TriangularPrism")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.TriangularPrism")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.Octahedron")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.Cone")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.Dihedron")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.FieldGrid")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.CoordinateSystem")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.MusicGrid")
						|| getStrokeTypeString(stroke.getStrokeType()).equals(
								"FunTypeShape.EnglishGrid")

				) {

					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals(
						"FunTypeShape.Diamond")) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals(
						"FunTypeShape.Trapezoid")) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals(
						"FunTypeShape.RightTriangle")) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals(
						"FunTypeShape.3D-CoordinateSystem")) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals(
						"FunTypeShape.CoordinateAxis")) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals(
						"FunTypeShape.Parabola2")) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals(
						"FunTypeShape.Parabola1")) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (stroke.getStrokeType() == StrokeType.Arrow
						|| stroke.getStrokeType() == StrokeType.TwowayArrow
						|| stroke.getStrokeType() == StrokeType.WaveLine
						|| stroke.getStrokeType() == StrokeType.DottedLine) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).contains("FunTypeCompassArc")) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals(
						"FunTypeShape.Voltmeter")) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals(
						"FunTypeShape.Ammeter")) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals(
						"FunTypeShape.IsocelesTriangle")) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals(
						"FunTypeShape.Rectangle")) {
					xml.append(joinDots(stroke.gettemp()));
				}

				if (getStrokeTypeString(stroke.getStrokeType()).equals(
						"WbCore_MT.FunTypeText")) {

					xml.append(joinDots(stroke.gettemp()));
					xml.append("<TextContent ")

					.append("Text=\"" + escapeXml(stroke.getText()) + "\"")

					.append(" ").append(
							"CultureInfo=\"" + stroke.getCultureInfo() + "\"")
							.append(" ")

							.append(
									"FlowDirection=\""
											+ stroke.getFlowDirection() + "\"")
							.append(" ")

							.append(
									"FontSize=\"" + stroke.getFontSize() + "\"")
							.append(" ")

							.append(
									"FontFamily=\"" + stroke.getFontFamily()
											+ "\"")

							.append("/>\n");
				}

				if (stroke.getStrokeType() == StrokeType.FunTypeFormula) {
					xml.append(formulaXml(stroke));
				}

				// Follows the same getPath rule as PageToXmlNew.
				if (getStrokeTypeString(stroke.getStrokeType()).contains(
						"WbCore")
						&& !getStrokeTypeString(stroke.getStrokeType())
								.contains("FunTypeText")
						&& !getStrokeTypeString(stroke.getStrokeType())
								.contains("FunTypeFormula")
						&& !getStrokeTypeString(stroke.getStrokeType())
						.contains("FunTypeCompassArc")) {
					xml.append(joinDots(stroke.getPath()));
				}
				xml.append("</OneStroke>");
			}
			// Each page closes its own InkCanvas and Page elements; WbData and Root close after
			// the loop.
			xml.append("</InkCanvas></Page>");
		}
		xml.append("</WbData></Root>");
		return xml.toString();
	}

	/**
	 * A formula read from a file keeps its points in gettemp and its picture in the image bitmap;
	 * ParsePage reads them back from PtPath and ImageData.
	 */
	private static String formulaXml(Stroke stroke) {
		// The points come first as a PtPath, followed by an ImageData element whose text is the
		// DEFAULT-encoded PNG. A formula without an image gets only the PtPath, and ParsePage
		// drops it when the file is read back.
		String xml = joinDots(stroke.gettemp());
		if (stroke.getImagebitmap() != null) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			stroke.getImagebitmap().compress(Bitmap.CompressFormat.PNG, 90, bos);
			xml += "<ImageData>" + Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT) + "</ImageData>\n";
		}
		return xml;
	}

	/**
	 * An image read from a OneImage element has no stroke type, keeps its Bound in gettemp and its
	 * picture, already scaled to the Bound's size, in the image bitmap; it is written back as the
	 * OneImage element that ParsePage and ParseOld read.
	 */
	private static String imageXml(Stroke stroke, String angle) {
		// The image bitmap must be non-null; each writer calls this only after checking that.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		stroke.getImagebitmap().compress(Bitmap.CompressFormat.PNG, 90, bos);
		// NO_WRAP keeps the Base64 text on one line inside the attribute, and Bound is the floats
		// in gettemp joined by commas. Because ParsePage already scaled the bitmap to the Bound
		// size, a second read scales by 1.0: a 400 by 50 bitmap with a Bound width of 400 and
		// height of 50.
		return "<OneImage ID=\"" + stroke.GetStrokenid() + "\" Angle=\"" + angle + "\" Bound=\""
				+ TextUtils.join(",", stroke.gettemp()) + "\" Data=\"image/png;base64,"
				+ Base64.encodeToString(bos.toByteArray(), Base64.NO_WRAP) + "\" />\n";
	}

	/**
	 * Writes a flat [x0, y0, x1, y1, ...] list as one PtPath element whose entries are "x,y,0.5",
	 * separated by ';'. For [10, 20, 30, 40] the path is "10.0,20.0,0.5;30.0,40.0,0.5". An empty
	 * list gives an empty path, and an odd-length list makes get(i + 1) throw.
	 */
	private static String joinDots(List<Float> dots) {
		StringBuffer str = new StringBuffer("<PtPath path=\"");
		for (int i = 0; i < dots.size(); i += 2) {
			if (i > 0) {
				str.append(";");
			}

			str.append(scaleScreenPoint(dots.get(i), i) + ","
					+ scaleScreenPoint(dots.get(i + 1), i + 1) + ","
					+ String.valueOf(0.5));
		}
		str.append("\" />");
		return str.toString();
	}

	/**
	 * Returns the coordinate unchanged; joinDots passes its index in the flat list, even for x and
	 * odd for y.
	 */
	private static Float scaleScreenPoint(Float ptf, int i) {
		return ptf;
	}

}
