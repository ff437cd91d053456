package model;

/** One thread of a report: its name, importance and frames. */
public final class ThreadEntry {
    public final String name;
    public final int importance;
    public final ReadOnlyList frames;

    public ThreadEntry(String name, int importance, ReadOnlyList frames, Object unused) {
        this.name = name;
        this.importance = importance;
        this.frames = frames;
    }
}
