package unnamed;

import com.evtenia.surveyor.FileSize;
import com.evtenia.surveyor.components.fontchooser.FontPropertiesBean;
import com.evtenia.surveyor.exportImport.exporting.ExcelHeaderFooter;
import com.evtenia.surveyor.exportImport.exporting.ExportInput;

import java.awt.Color;

import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFPalette;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.hssf.util.HSSFColor;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FontUnderline;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.xssf.usermodel.DefaultIndexedColorMap;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFColor;
import org.apache.poi.xssf.usermodel.XSSFFont;

/**
 * Static helpers shared by the HSSF (.xls) and XSSF (.xlsx) paths. Methods that need a colour
 * palette check the concrete POI type first, and any other type is left unchanged.
 */
public class ExcelStyleHelper {

    // Adds a centered title row at the specified row index
    public static void addTitleRow(
            org.apache.poi.ss.usermodel.Workbook workbook,
            org.apache.poi.ss.usermodel.Sheet sheet,
            int rowIndex,
            String title,
            int columnSpan,
            FontPropertiesBean fontProperties
    ) {
        org.apache.poi.ss.usermodel.Row titleRow = sheet.createRow(rowIndex);
        org.apache.poi.ss.usermodel.Cell titleCell = titleRow.createCell(0);

        CellStyle titleStyle = workbook.createCellStyle();
        titleStyle.setAlignment(HorizontalAlignment.CENTER);

        // The title passes true, so it gets the background fill even when that colour is white,
        // unlike applyFont.
        applyFontAttributes(workbook, titleStyle, fontProperties, true);

        titleCell.setCellStyle(titleStyle);
        titleCell.setCellValue(title);
        // Columns 0 through columnSpan are merged, both ends included, so columnSpan is the last
        // column index. For example, 4 merges five cells, A to E. A span of 0 leaves the single
        // cell unmerged.
        if (columnSpan > 0) {
            sheet.addMergedRegion(new org.apache.poi.ss.util.CellRangeAddress(rowIndex, rowIndex, 0, columnSpan));
        }
    }

    // Applies font properties to the given cell style, including the background color unless it is white
    public static void applyFont(
            org.apache.poi.ss.usermodel.Workbook workbook,
            CellStyle cellStyle,
            FontPropertiesBean fontProperties
    ) {
        // A white background is not filled, so the cell keeps the default unfilled look.
        boolean applyBackgroundColor = fontProperties.getFontBackgroundColor() != null
                && !fontProperties.getFontBackgroundColor().equals(Color.WHITE);
        applyFontAttributes(workbook, cellStyle, fontProperties, applyBackgroundColor);
    }

    // Applies detailed font attributes to a CellStyle based on the provided FontPropertiesBean
    public static void applyFontAttributes(
            org.apache.poi.ss.usermodel.Workbook workbook,
            CellStyle cellStyle,
            FontPropertiesBean fontProperties,
            boolean applyFillColor
    ) {
        // With no bean or no attributes, the style is left as is and no font is created.
        if (fontProperties == null || !fontProperties.hasFontAttributes()) {
            return;
        }

        // A new workbook font is created on every call that gets this far. Fonts are never shared
        // between styles.
        org.apache.poi.ss.usermodel.Font cellFont = workbook.createFont();

        if (applyFillColor && fontProperties.getFontBackgroundColor() != null) {
            applyFillColor(cellStyle, fontProperties.getFontBackgroundColor(), workbook);
        }

        if (fontProperties.getFontName() != null) {
            cellFont.setFontName(fontProperties.getFontName());
        }

        int fontSize = fontProperties.getFontSize();
        // -1 means no size was chosen. Any other value is narrowed to a short point size.
        if (fontSize != -1) {
            cellFont.setFontHeightInPoints((short) fontSize);
        }

        if (fontProperties.getFontColor() != null) {
            Color fontColor = fontProperties.getFontColor();

            // Pure black is written as (1,1,1) and pure white as (254,254,254). Every other colour
            // passes through unchanged.
            if (fontProperties.getFontColor().getRGB() == Color.BLACK.getRGB()) {
                fontColor = new Color(1, 1, 1);
            } else if (fontProperties.getFontColor().getRGB() == Color.WHITE.getRGB()) {
                fontColor = new Color(254, 254, 254);
            }
            applyFontColor(cellFont, fontColor, workbook);
        }

        // Bold is only ever switched on here. Italic and strikeout are always copied from the
        // bean, true or false.
        if (fontProperties.isBold()) {
            cellFont.setBold(true);
        }

        cellFont.setItalic(fontProperties.isItalic());
        cellFont.setStrikeout(fontProperties.isStrikethru());

        if (fontProperties.isUnderline()) {
            applyUnderline(cellFont);
        }

        cellStyle.setFont(cellFont);
    }

    // Determines whether a value should be treated as a text value in Excel
    public static boolean isTextValue(ExportInput exportInput, Object value, int columnIndex) {
        if (exportInput instanceof TableExportInput) {
            // For table exports, plain numbers and byte-valued FileSize values count as numeric.
            // Everything else, including a FileSize not in bytes, is text. Other inputs defer to
            // the column's character flag.
            if ((value instanceof Number && !(value instanceof FileSize)) || (value instanceof FileSize && ((FileSize) value).isBytes())) {
                return false;
            } else {
                return true;
            }
        } else {
            return exportInput.isCharacterField(columnIndex);
        }
    }

    // Applies a color to a POI font, supporting both HSSFFont and XSSFFont
    public static void applyFontColor(org.apache.poi.ss.usermodel.Font font, Color color, org.apache.poi.ss.usermodel.Workbook workbook) {
        // HSSF fonts take a palette index, so the colour is set only when the workbook is an
        // HSSFWorkbook and the palette yields an entry. XSSF fonts take the RGB directly.
        if (font instanceof HSSFFont) {
            if (workbook != null & workbook instanceof HSSFWorkbook) {
                HSSFColor hssfColor = findOrAddPaletteColor((HSSFWorkbook) workbook, color);
                if (hssfColor != null) {
                    ((HSSFFont) font).setColor(hssfColor.getIndex());
                }
            }
        } else if (font instanceof XSSFFont) {
            ((XSSFFont) font).setColor(new XSSFColor(color, new DefaultIndexedColorMap()));
        }
    }

    // Finds an existing color in the palette or adds a new one if not found
    public static HSSFColor findOrAddPaletteColor(HSSFWorkbook workbook, Color color) {
        HSSFWorkbook hssfWorkbook = workbook;
        HSSFPalette palette = hssfWorkbook.getCustomPalette();
        // Each 0-255 component is cast to a signed byte, so 200 becomes -56. This keeps the bit
        // pattern the palette expects. An exact match is reused before a new entry is added.
        HSSFColor hssfColor = palette.findColor((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue());
        if (hssfColor == null) {
            try {
                hssfColor = palette.addColor((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue());
            } catch (RuntimeException e) {
                // If adding a palette entry throws, the nearest existing entry is used instead.
                hssfColor = palette.findSimilarColor((byte) color.getRed(), (byte) color.getGreen(), (byte) color.getBlue());
            }
        }
        return hssfColor;
    }

    // Applies a fill color to a POI cell style, supporting both HSSFCellStyle and XSSFCellStyle
    public static void applyFillColor(org.apache.poi.ss.usermodel.CellStyle style, Color color, org.apache.poi.ss.usermodel.Workbook workbook) {
        if (style instanceof HSSFCellStyle) {
            if (workbook != null & workbook instanceof HSSFWorkbook) {
                HSSFColor fillColor = findOrAddPaletteColor((HSSFWorkbook) workbook, color);
                if (fillColor != null) {
                    ((HSSFCellStyle) style).setFillForegroundColor(fillColor.getIndex());
                    // Without the solid pattern the foreground colour is not drawn. The pattern is
                    // set only once a colour has been applied.
                    style.setFillPattern(org.apache.poi.ss.usermodel.FillPatternType.SOLID_FOREGROUND);
                }
            }
        } else if (style instanceof XSSFCellStyle) {
            ((XSSFCellStyle) style).setFillForegroundColor(new XSSFColor(color, new DefaultIndexedColorMap()));
            style.setFillPattern(org.apache.poi.ss.usermodel.FillPatternType.SOLID_FOREGROUND);
        }
    }

    // Applies underline styling to a POI font, supporting both HSSFFont and XSSFFont
    public static void applyUnderline(org.apache.poi.ss.usermodel.Font font) {
        if (font instanceof HSSFFont) {
            ((HSSFFont) font).setUnderline(FontUnderline.SINGLE.getByteValue());
        } else if (font instanceof XSSFFont) {
            ((XSSFFont) font).setUnderline(FontUnderline.SINGLE);
        }
    }

    // Checks if the provided format string is a time format
    public static boolean isTimeFormat(String formatString) {
        if (formatString == null) {
            return false;
        }

        // The third step matches a backslash followed by any character and replaces both with ".",
        // so an escaped space also ends up as ".". The last two steps strip only a leading
        // "[$-...]" locale block or a leading "[letters]" block. For example, "[h]:mm:ss" becomes
        // ":mm:ss".
        String processed = formatString
                .replaceAll("\\\\-", "-")
                .replaceAll("\\\\,", ",")
                .replaceAll("\\\\.", ".")
                .replaceAll("\\\\ ", " ")
                .replaceAll(";@", "")
                .replaceAll("^\\[\\$\\-.*?\\]", "")
                .replaceAll("^\\[[a-zA-Z]+\\]", "");

        // "m" counts as minutes here, so "mm" alone is treated as a time format.
        if (processed.matches("^[hHmMsS. :]+[ampAMP/]*$")) {
            return true;
        }

        return false;
    }

    // Checks if the provided format string is a date format
    public static boolean isDateFormat(String formatString) {
        if (formatString == null) {
            return false;
        }

        String processed = formatString
                .replaceAll("\\\\-", "-")
                .replaceAll("\\\\,", ",")
                .replaceAll("\\\\.", ".")
                .replaceAll("\\\\ ", " ")
                .replaceAll(";@", "")
                .replaceAll("^\\[\\$\\-.*?\\]", "")
                .replaceAll("^\\[[a-zA-Z]+\\]", "");

        // This set includes every character the time pattern allows, so any string isTimeFormat
        // accepts is also accepted here when it contains a date or time letter.
        if (processed.matches("^[yYmMdDhHsS0\\-/,. :]+[ampAMP/]*$") && processed.matches(".*[yYmMdDhHsS].*")) {
            return true;
        }

        return false;
    }

    // Applies header text to the worksheet using the provided ExcelHeaderFooter
    public static void applyHeader(
            ExcelHeaderFooter headerFooter,
            org.apache.poi.ss.usermodel.Sheet sheet
    ) {
        // Only non-null sections are written. A null section leaves the sheet's existing header
        // text in place.
        if (headerFooter != null) {
            String c = headerFooter.getLeftSection();
            if (c != null) {
                sheet.getHeader().setLeft(HeaderFooterCode.replaceTokens(c));
            }
            c = headerFooter.getCenterSection();
            if (c != null) {
                sheet.getHeader().setCenter(HeaderFooterCode.replaceTokens(c));
            }
            c = headerFooter.getRightSection();
            if (c != null) {
                sheet.getHeader().setRight(HeaderFooterCode.replaceTokens(c));
            }
        }
    }

    // Applies footer text to the worksheet using the provided ExcelHeaderFooter
    public static void applyFooter(
            ExcelHeaderFooter headerFooter,
            org.apache.poi.ss.usermodel.Sheet sheet
    ) {
        // Only non-null sections are written. A null section leaves the sheet's existing footer
        // text in place.
        if (headerFooter != null) {
            String c = headerFooter.getLeftSection();
            if (c != null) {
                sheet.getFooter().setLeft(HeaderFooterCode.replaceTokens(c));
            }
            c = headerFooter.getCenterSection();
            if (c != null) {
                sheet.getFooter().setCenter(HeaderFooterCode.replaceTokens(c));
            }
            c = headerFooter.getRightSection();
            if (c != null) {
                sheet.getFooter().setRight(HeaderFooterCode.replaceTokens(c));
            }
        }
    }
}
