/*
 * Pairs a dropped event's id with its reason, whose fixed numeric codes a Firebase proto encoder
 * reads through getNumber; defaultCode 0 matches REASON_UNKNOWN.
 */
package app.dropped;

public final class DroppedEvent {
  public static final int defaultCode = 0;
  public final long eventId;
  public final DropReason reason;

  public enum DropReason implements com.google.firebase.encoders.proto.ProtoEnum {
    REASON_UNKNOWN(0),
    MESSAGE_TOO_OLD(1),
    CACHE_FULL(2),
    PAYLOAD_TOO_BIG(3),
    MAX_RETRIES_REACHED(4),
    INVALID_PAYLOD(5),
    SERVER_ERROR(6);

    public final int code;

    DropReason(int code) {
      this.code = code;
    }

    @Override
    public int getNumber() {
      return code;
    }

  }

  public DroppedEvent(long eventId, DropReason reason) {
    this.eventId = eventId;
    this.reason = reason;
  }
}
