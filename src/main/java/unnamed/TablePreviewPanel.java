/*
 * Renders a JTable as paginated report pages, serving both as the on-screen preview and as the
 * Printable handed to the printer job. drawPage lays out the page whenever layoutDone is false,
 * deriving rows per page and page count from the page format and font metrics. It then draws a
 * title band, a column header row, optional grid lines and one page of rows, all scaled by the
 * dialog's static zoom. Compress mode replaces each column's table width with a measured text
 * width from computeColumnWidths, shrinking the body and column fonts until the columns fit.
 * Preferred size always comes from customSize, which the dialog sets from page size and zoom.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.Printable;
import java.awt.print.PrinterJob;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.TableColumn;

public class TablePreviewPanel extends JPanel implements Printable {
	String title = "";

	/**
	 * Padding above and below the text in each row; both are added into rowHeight.
	 */
	int rowPaddingTop = 2;
	int rowPaddingBottom = 2;
	int pageBodyHeight;
	int pageWidth;
	int lineHeight;
	int descent;
	int rowHeight;
	int headerHeight;
	int contentWidth;
	int columnHeaderHeight;
	int bodyAreaHeight;
	int usableWidth;
	/**
	 * rowsPerPage and pageCount are valid only after drawPage has run its layout step.
	 */
	int rowsPerPage;
	int pageCount;
	/**
	 * When false, the next drawPage recomputes page geometry; Page Setup clears it.
	 */
	boolean layoutDone;
	boolean gridLines = false;
	/**
	 * Set by computeColumnWidths and cleared on each compress toggle.
	 */
	boolean fitComputed = false;
	boolean compressColumns = false;

	Font headerFont;
	Font bodyFont;
	Font columnFont;
	Font footerFont;

	PrinterJob printerJob;
	PageFormat pageFormat;

	Paper paper;
	JTable table;

	/**
	 * Measured text width per column index, filled only by computeColumnWidths and read only in
	 * compress mode.
	 */
	int[] columnWidths;
	String[] widestValues;

	/**
	 * Gap added after each compressed column and subtracted from a column's width when trimming
	 * text.
	 */
	final int columnPadding = 6;
	/**
	 * Returned as-is by getPreferredSize, so the scroll pane sizes the panel from it.
	 */
	Dimension customSize;
	Color highlightColor = null;

	public TablePreviewPanel(JTable table) {
		setLayoutDone(false);
		highlightColor = new Color(130, 255, 130);
		Font defaultFont = getFont();
		headerFont = new Font(defaultFont.getName(), Font.BOLD, defaultFont
				.getSize() + 1);
		footerFont = new Font(defaultFont.getName(), Font.ITALIC, defaultFont
				.getSize() - 1);
		bodyFont = new Font(defaultFont.getName(), Font.PLAIN, defaultFont
				.getSize());
		columnFont = new Font(defaultFont.getName(), Font.BOLD, defaultFont
				.getSize());
		printerJob = PrinterJob.getPrinterJob();
		pageFormat = printerJob.defaultPage();
		paper = new Paper();
		// A null table is replaced with an empty JTable, so drawPage's table calls always have a
		// target.
		this.table = new JTable();
		this.table = table;
		if (this.table == null) {
			this.table = new JTable();
		}
		// Sets 36-point margins on every side; on a 612-point-wide sheet this leaves a 540-point
		// imageable width. drawPage's fixed translate of 36 matches these margins.
		paper.setImageableArea(36.0D, 36.0D, paper.getWidth() - 72.0D, paper
				.getHeight() - 72.0D);
		pageFormat.setPaper(paper);
		updateSizeFromPage();
		setBackground(Color.white);
	}

	@Override
	public void paint(Graphics g) {
		try {
			super.paint(g);
			// Paints the dialog's current page; any drawing exception is swallowed so painting
			// continues.
			drawPage(g, pageFormat, PrintPreviewDialog.currentPage);
		} catch (Exception e) {
		}
	}

	public int drawPage(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		try {
			Graphics2D g2d = (Graphics2D) graphics;
			// The zoom scale applies to printer graphics too, which is why the dialog resets zoom
			// to 1 before printing.
			g2d.scale(PrintPreviewDialog.zoomFactor,
					PrintPreviewDialog.zoomFactor);
			if ((compressColumns) && (!fitComputed)) {
			}
			FontMetrics fontMetrics = g2d.getFontMetrics(bodyFont);
			this.lineHeight = fontMetrics.getHeight();
			this.descent = fontMetrics.getDescent();
			if (!layoutDone) {
				// Worked example: with an imageable height of 720, a 15-point line and a 30-point
				// header, pageBodyHeight is 704 and bodyAreaHeight is 672. rowHeight is then 19,
				// so rowsPerPage is 672/19-1 = 34, and 100 rows give ceil(100/34) = 3 pages.
				this.pageBodyHeight = ((int) pageFormat.getImageableHeight()
						- this.lineHeight - 1);
				this.pageWidth = ((int) pageFormat.getImageableWidth() - 1);
				FontMetrics headerMetrics = g2d.getFontMetrics(headerFont);
				int headerTextHeight = headerMetrics.getHeight()
						- headerMetrics.getDescent();
				FontMetrics footerMetrics = g2d.getFontMetrics(footerFont);
				int footerTextHeight = footerMetrics.getHeight()
						- footerMetrics.getDescent();
				this.headerHeight = (headerTextHeight + 3 + footerTextHeight);
				this.contentWidth = this.pageWidth;
				this.bodyAreaHeight = (this.pageBodyHeight
						- this.headerHeight - 2);
				this.usableWidth = (this.pageWidth - 2);
				this.rowHeight = (this.lineHeight + this.rowPaddingTop + this.rowPaddingBottom);
				this.columnHeaderHeight = (g2d.getFontMetrics(columnFont)
						.getHeight() + 1);
				if (this.rowHeight > 0) {
					this.rowsPerPage = (this.bodyAreaHeight / this.rowHeight - 1);
				} else {
					this.rowsPerPage = 1;
				}
				if (this.rowsPerPage > 0) {
					this.pageCount = ((int) Math.ceil((double) table.getRowCount()
							/ this.rowsPerPage));
				} else {
					this.pageCount = 1;
				}
				setLayoutDone(true);
			}
			if (pageIndex >= this.pageCount) {
				// 1 is Printable.NO_SUCH_PAGE, which tells the printer job to stop.
				return 1;
			}
			g2d.translate(36.0D, 36.0D);

			g2d.setFont(headerFont);
			FontMetrics headerMetrics = g2d.getFontMetrics(headerFont);
			this.lineHeight = headerMetrics.getHeight();
			this.descent = headerMetrics.getDescent();
			g2d.setColor(Color.blue.darker());
			g2d.fillRect(0, 0, this.pageWidth, this.headerHeight);
			g2d.setColor(Color.black);
			g2d.draw3DRect(0, 0, this.pageWidth, this.pageBodyHeight, false);
			g2d.setColor(Color.white);
			if (title != null) {
				int stringWidth = g2d.getFontMetrics(headerFont).stringWidth(
						title);
				// Centres the title; for example, a 100-wide title on a 539-wide page starts at
				// 269-50 = 219.
				int positionX = this.pageWidth / 2 - stringWidth / 2;
				graphics.drawString(title, positionX, this.lineHeight
						- this.descent);
			}
			DateFormat dateFormat = DateFormat.getDateTimeInstance();
			String pageInfo = "Page: " + (pageIndex + 1) + " of "
					+ this.pageCount;
			// This local shadows the field. It holds the footer text width plus 3, so the page
			// number ends 3 points inside the right edge.
			int pageWidth = g2d.getFontMetrics(footerFont)
					.stringWidth(pageInfo) + 3;
			this.lineHeight = g2d.getFontMetrics(footerFont).getHeight();
			this.descent = g2d.getFontMetrics(footerFont).getDescent();
			g2d.setFont(footerFont);

			g2d.drawString("Surveyor/400 -- "
					+ dateFormat.format(new Date(System.currentTimeMillis())),
					3, 2 * (this.lineHeight - this.descent));
			g2d.drawString(pageInfo, this.pageWidth - pageWidth, 2
					* (this.lineHeight - this.descent));
			g2d.translate(0, this.headerHeight);

			g2d.setFont(columnFont);
			FontMetrics columnMetrics = g2d.getFontMetrics(columnFont);
			this.lineHeight = columnMetrics.getHeight();
			this.descent = columnMetrics.getDescent();
			g2d.setColor(highlightColor);
			g2d.fillRect(0, 0, this.contentWidth + 1,
					this.columnHeaderHeight + 1);
			g2d.setColor(Color.black);
			g2d.draw3DRect(0, 0, this.contentWidth,
					this.columnHeaderHeight, false);
			g2d.setColor(Color.black);
			int xPosition = 0;
			int availableWidth = this.usableWidth;
			boolean columnsTruncated = false;
			int i;
			int visibleCount = 0;
			int actualColumnCount = 0;
			// Find how many columns fit on the page; the last one may be cut off
			for (i = 0; i < table.getColumnCount(); i++) {
				TableColumn column = table.getColumnModel().getColumn(i);
				int width = column.getWidth();
				if (width > 0) {
					if (compressColumns) {
						width = this.columnWidths[i] + columnPadding;
					}
					visibleCount += width;
					// The count includes the column that crosses the width. For example, three
					// 200-wide columns against 537 overflow at the third, giving actualColumnCount
					// 3 with columnsTruncated set.
					actualColumnCount = i + 1;
					if (visibleCount > this.usableWidth) {
						columnsTruncated = true;
						break;
					}
				}
			}
			xPosition = 0;
			availableWidth = this.usableWidth;
			for (int col = 0; col < actualColumnCount; col++) {
				TableColumn column = table.getColumnModel().getColumn(col);
				int width = column.getWidth();
				if (width > 0) {
					String widestValue = table.getColumnName(col);
					int columnWidth;
					if (compressColumns) {
						columnWidth = this.columnWidths[col];
					} else {
						columnWidth = width;
					}
					if ((columnsTruncated == true) && (actualColumnCount - col == 1)) {
						// Trims the overflowing last header char by char to fit what is left; in
						// that example, 537-400 = 137 minus padding.
						int charCount = widestValue.length();
						while ((g2d.getFontMetrics().stringWidth(widestValue) > availableWidth
								- columnPadding)
								&& (charCount > 0)) {
							widestValue = widestValue.substring(0, --charCount);
						}
					}
					// In compress mode columnWidths already fits the text, so only the padding is
					// added instead of trimming.
					if (!compressColumns) {
						int charCount = widestValue.length();
						while ((g2d.getFontMetrics().stringWidth(widestValue) > columnWidth
								- columnPadding)
								&& (charCount > 0)) {
							widestValue = widestValue.substring(0, --charCount);
						}
					} else {
						columnWidth += columnPadding;
					}
					g2d.drawString(widestValue, columnPadding + xPosition,
							this.lineHeight - this.descent);
					// availableWidth is reduced only while the result stays positive, so it never
					// reaches zero.
					if (availableWidth - columnWidth > 0) {
						availableWidth -= columnWidth;
					}
					xPosition += columnWidth;
					if (xPosition < this.usableWidth) {
						if (!compressColumns) {
							g2d.drawLine(xPosition, 0, xPosition,
									this.columnHeaderHeight);
						} else {
							// Compressed dividers sit 3 points past the column end, over a 15-wide
							// highlight strip.
							int lineX = xPosition + 3;
							g2d.setColor(highlightColor);
							g2d.fillRect(lineX, 1, 15,
									this.columnHeaderHeight - 1);
							g2d.setColor(Color.black);
							g2d.drawLine(lineX, 0, xPosition + 3,
									this.columnHeaderHeight);
						}
					}
				}
			}
			// Shifts below the column header so body row 0 starts at y = 0.
			g2d.translate(1, this.columnHeaderHeight);
			int rowStartY = 0;
			if (gridLines == true) {
				g2d.setColor(Color.black);
				int row = 0;
				// The line count is the smaller of rowsPerPage and the total row count, and the
				// final row value sets the height of the vertical lines below.
				for (; (row < this.rowsPerPage)
						&& (row < table.getRowCount()); row++) {
					g2d.drawLine(0, (row + 1) * this.rowHeight,
							this.usableWidth - 1, (row + 1) * this.rowHeight);
				}
				xPosition = 0;
				// Stops one short of the last column, so no divider is drawn after it.
				for (int col = 0; col < actualColumnCount - 1; col++) {
					TableColumn column = table.getColumnModel().getColumn(col);
					if (column.getWidth() > 0) {
						if (compressColumns) {
							xPosition += this.columnWidths[col] + columnPadding;
						} else {
							xPosition += column.getWidth();
						}
						if (xPosition < this.usableWidth) {
							if (compressColumns) {
								g2d.drawLine(xPosition - 1 + 3, 0,
										xPosition - 1 + 3, row * this.rowHeight);
							} else {
								g2d.drawLine(xPosition - 1, 0, xPosition - 1,
										row * this.rowHeight);
							}
						}
					}
				}
			}
			g2d.setColor(Color.black);
			g2d.setFont(bodyFont);
			FontMetrics bodyMetrics = g2d.getFontMetrics(bodyFont);
			this.lineHeight = bodyMetrics.getHeight();
			this.descent = bodyMetrics.getDescent();
			try {
				// Rows are sliced per page; for example, page index 1 with 34 rows per page draws
				// rows 34 to 67. actualRow is the page-relative line used for y.
				int startRowIndex = pageIndex * this.rowsPerPage;
				int endRowIndex = (pageIndex + 1) * this.rowsPerPage;
				int actualRow = 0;
				int rowIndex = startRowIndex;
				while ((rowIndex < endRowIndex)
						&& (rowIndex < table.getRowCount())) {
					xPosition = 0;
					availableWidth = this.usableWidth;
					for (int colIndex = 0; colIndex < actualColumnCount; colIndex++) {
						TableColumn column = table.getColumnModel().getColumn(
								colIndex);
						int cellWidth = column.getWidth();
						if (cellWidth > 0) {
							String cellValue = "";
							try {
								// A null cell value throws on toString, and the cell is drawn as
								// the text null.
								cellValue = table.getValueAt(rowIndex,
										colIndex).toString();
							} catch (NullPointerException ex) {
								cellValue = "null";
							}
							int printWidth;
							if (compressColumns) {
								printWidth = this.columnWidths[colIndex];
							} else {
								printWidth = cellWidth;
							}
							if ((columnsTruncated == true)
									&& (actualColumnCount - colIndex == 1)) {
								int charCount = cellValue.length();
								while ((g2d.getFontMetrics().stringWidth(
										cellValue) > availableWidth - 4)
										&& (charCount > 0)) {
									cellValue = cellValue.substring(0,
											--charCount);
								}
							}
							if (!compressColumns) {
								int charCount = cellValue.length();
								while ((g2d.getFontMetrics().stringWidth(
										cellValue) > printWidth - 4)
										&& (charCount > -1)) {
									cellValue = cellValue.substring(0,
											--charCount);
								}
							} else {
								printWidth += columnPadding;
							}
							// The baseline sits at the bottom of the row, less the descent and
							// bottom padding.
							g2d.drawString(cellValue, 4 + xPosition,
									(actualRow + 1) * this.rowHeight
											- this.descent - this.rowPaddingBottom);
							if (availableWidth - printWidth > 0) {
								availableWidth -= printWidth;
							}
							xPosition += printWidth;
						}
					}
					actualRow++;
					rowIndex++;
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			if (!isPreferredSizeSet()) {
				// Sets a preferred size only if none was set explicitly; getPreferredSize still
				// returns customSize.
				setPreferredSize(new Dimension(
						(int) (this.pageFormat.getWidth() * PrintPreviewDialog.zoomFactor),
						(int) (this.pageFormat.getHeight() * PrintPreviewDialog.zoomFactor)));
			}
			return 0;
		} catch (Exception e) {
			// Any failure is logged, and the method returns NO_SUCH_PAGE.
			e.printStackTrace();
		}
		return 1;
	}

	@Override
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		return drawPage(graphics, pageFormat, pageIndex);
	}

	public void toggleGridLines() {
		gridLines = (!gridLines);
		repaint();
	}

	public void toggleCompressColumns() {
		// Measuring runs only when fitComputed was false before this call. Because this method
		// clears the flag and computeColumnWidths sets it, measuring happens on alternate toggles,
		// starting with the first.
		boolean wasComputed = fitComputed;
		compressColumns = (!compressColumns);
		fitComputed = false;
		int fontSize = getFont().getSize();
		// Restores the body and column fonts to the panel's base size before any measuring.
		setFontSize(fontSize);
		if (!wasComputed) {
			int targetFontSize = computeColumnWidths(pageFormat,
					(Graphics2D) getGraphics());
			// When the table does not fit at full size, measuring restarts from the fitting
			// size so that columnWidths match the font finally set.
			if (targetFontSize < fontSize) {
				int minimumSize = 5;
				setFontSize(Math.max(targetFontSize, minimumSize));
				setFontSize(computeColumnWidths(pageFormat,
						(Graphics2D) getGraphics()));
			}
		}
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		return customSize;
	}

	public void setCustomSize(int width, int height) {
		customSize = new Dimension(width, height);
	}

	public void updateSizeFromPage() {
		int width = (int) pageFormat.getWidth();
		int height = (int) pageFormat.getHeight();
		setCustomSize(width, height);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setLayoutDone(boolean layoutComplete) {
		layoutDone = layoutComplete;
	}

	// Measures each visible column and shrinks the font until all columns fit
	// the imageable width, stopping below 5 points
	private int computeColumnWidths(PageFormat pageFormat, Graphics2D graphics) {
		// Matches drawPage's pageWidth: the imageable width minus one.
		int availableWidth = (int) pageFormat.getImageableWidth() - 1;
		int totalColumnWidth = 0;
		columnWidths = new int[table.getColumnCount()];
		widestValues = new String[table.getColumnCount()];
		Font currentFont = new Font(bodyFont.getName(), bodyFont.getStyle(),
				bodyFont.getSize());
		do {
			totalColumnWidth = 0;
			// Each column's width is the largest header or cell width seen. totalColumnWidth grows
			// by each increase, so a column measured at 40 and then 55 adds 40 and then 15.
			for (int rowIndex = 0; rowIndex < table.getRowCount(); rowIndex++) {
				for (int colIndex = 0; colIndex < table.getColumnCount(); colIndex++) {
					TableColumn column = table.getColumnModel().getColumn(
							colIndex);
					if (column.getWidth() > 0) {
						int maxWidth = 0;
						String cellValue = "";
						int cellWidth = 0;
						try {
							cellValue = SurveyorUtilities.trimTrailingSpaces(
									table.getValueAt(rowIndex, colIndex)
											.toString());
							cellWidth = graphics.getFontMetrics(currentFont)
									.stringWidth(cellValue);
						} catch (NullPointerException e) {
						}
						String columnValue = table.getColumnName(colIndex);
						int headerWidth = graphics.getFontMetrics(currentFont)
								.stringWidth(columnValue);
						if (headerWidth > cellWidth) {
							maxWidth = headerWidth;
						} else {
							maxWidth = cellWidth;
						}
						if (maxWidth > columnWidths[colIndex]) {
							totalColumnWidth += maxWidth - columnWidths[colIndex];
							columnWidths[colIndex] = maxWidth;
							if (headerWidth > cellWidth) {
								widestValues[colIndex] = columnValue;
							} else {
								widestValues[colIndex] = cellValue;
							}
						}
					}
				}
			}
			if (availableWidth < totalColumnWidth) {
				// On overflow, the font is reduced by one point and all widths are zeroed for a
				// fresh pass. Below 5 points the loop stops, keeping the widths measured at 5 even
				// if they still overflow.
				int newFontSize = currentFont.getSize() - 1;
				if (newFontSize < 5) {
					break;
				}
				currentFont = new Font(currentFont.getName(), currentFont
						.getStyle(), newFontSize);
				for (int col = 0; col < columnWidths.length; col++) {
					columnWidths[col] = 0;
				}
			}
		} while (availableWidth < totalColumnWidth);
		fitComputed = true;

		return currentFont.getSize();
	}

	private void setFontSize(int fontSize) {
		// Only the body and column fonts change; the header and footer fonts keep their sizes.
		bodyFont = new Font(bodyFont.getName(), bodyFont.getStyle(), fontSize);
		columnFont = new Font(columnFont.getName(), columnFont.getStyle(),
				fontSize);
	}

	protected void runPrintJob() {
		// Printing runs on a PrintJobTask thread, which shows the print dialog first.
		new PrintJobTask(this).startThread();
	}

	public static void showPreview(JTable table, String title) {
		// Builds a standalone panel for the table and goes straight to the print job without a
		// preview dialog.
		TablePreviewPanel preview = new TablePreviewPanel(table);
		preview.setTitle(title);
		preview.runPrintJob();
	}
}
