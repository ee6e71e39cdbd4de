/*
 * Builds the ZXing hint map that limits decoding to a fixed list of formats and reads text as
 * UTF-8.
 */
package com.renvodex.zxing.decode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Decoding hints shared by the camera and picture decoders.
 */
final class DecodeFormats {

    private DecodeFormats() {
    }

    /**
     * @param onlyBarcode only one-dimensional barcodes, as the "只扫条码" switch asks
     */
    static Map<DecodeHintType, Object> hints(boolean onlyBarcode) {
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.CODE_39);
        formats.add(BarcodeFormat.CODE_93);
        formats.add(BarcodeFormat.CODABAR);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.UPC_E);
        formats.add(BarcodeFormat.ITF);
        // Leaving barcode-only mode adds the two-dimensional QR and Data Matrix formats to the
        // nine linear ones.
        if (!onlyBarcode) {
            formats.add(BarcodeFormat.QR_CODE);
            formats.add(BarcodeFormat.DATA_MATRIX);
        }
        // A new map per call, so a caller can add hints such as TRY_HARDER without changing what
        // others get.
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }
}
