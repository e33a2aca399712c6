// Stand-in for HMS Scan Kit (com.huawei.hms): which code types a scan accepts (none set = all).
package com.huawei.hms.ml.scan;

public class HmsScanAnalyzerOptions {
    private final int[] scanTypes;

    private HmsScanAnalyzerOptions(int[] scanTypes) {
        this.scanTypes = scanTypes;
    }

    public int[] getScanTypes() {
        return scanTypes;
    }

    public static class Creator {
        private int[] scanTypes = new int[0];

        public Creator setHmsScanTypes(int... types) {
            scanTypes = types;
            return this;
        }

        public HmsScanAnalyzerOptions create() {
            return new HmsScanAnalyzerOptions(scanTypes);
        }
    }
}
