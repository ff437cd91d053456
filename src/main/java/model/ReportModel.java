package model;

import java.nio.charset.Charset;

public final class ReportModel {
    /** The charset report text is read in. */
    public static final Charset CHARSET = Charset.forName("UTF-8");
}
