package cip.callagent;

/**
 * Controller for Call Duration.
 */
public final class CallTimer
{

  // Milliseconds per second
  private static final int MAX_DURATION_SECONDS = 1000;

  // Zero Time
  private static final long ZERO = 0L;

  // Maximum Duration in Seconds
  private static final int SECONDS_CAP = 524287;

  // The Element Name
  private static final java.lang.String CALL_DURATION_NAME = "CallDuration";

  /**
   * Call Start Time.
   * <p>
   */
  private long startTime = 0L;

  /**
   * Call Connect Time.
   * <p>
   */
  private long connectTime = 0L;

  /**
   * Call Stop Time.
   * <p>
   */
  private long stopTime = 0L;

  /**
   * Accessor for the Time since Connect.
   *
   * @return Active Duration
   */
  public long getActiveDuration ()
  {
    // Returns 0 until markConnected runs; after that, milliseconds since connect. stopTime is not
    // consulted, so the value keeps growing after stop().
    return this.connectTime == 0 ? 0 : System.currentTimeMillis() - this.connectTime;
  }//end getActiveDuration

  /**
   * Accessor for the Time since Start.
   *
   * @return Total Call Duration
   */
  public long getTotalDuration ()
  {
    // Returns 0 before start(); after that, milliseconds since start. The value keeps growing
    // after stop().
    return this.startTime == 0 ? 0 : System.currentTimeMillis() - this.startTime;
  }//end getTotalDuration

  /**
   * Start Timing.
   * <p>
   */
  void start ()
  {
    // Restarting clears the connect and stop marks, so markConnected records anew.
    this.startTime = System.currentTimeMillis();
    this.stopTime = 0;
    this.connectTime = 0;
  }//end start

  /**
   * Mark the Connect Time, once.
   * <p>
   */
  void markConnected ()
  {
    // Only the first connect counts; later calls keep the original time.
    if( this.connectTime == 0 )
    {
      this.connectTime = System.currentTimeMillis();
    }// end if connect time not yet marked
  }//end markConnected

  /**
   * Mark the Stop Time.
   * <p>
   */
  void stop ()
  {
    this.stopTime = System.currentTimeMillis();
  }//end stop

  /**
   * Start Time Accessor.
   * <p>
   * @return millisecond start time
   */
  long getStartTime ()
  {
    return this.startTime == 0 ? ZERO : this.startTime;
  }//end getStartTime

  /**
   * Total Duration in Seconds, capped at SECONDS_CAP.
   * <p>
   * @return int
   */
  int getDurationSeconds ()
  {
    // The cast binds before the division, so milliseconds are narrowed to int first; for example,
    // 3,723,000 ms gives 3723 s. The result is capped at 524287 s, which is 2^19 - 1, just over
    // six days.
    int callDurationSeconds = ( int )getTotalDuration() / 1000;
    return callDurationSeconds > SECONDS_CAP ? SECONDS_CAP : callDurationSeconds;
  }//end getDurationSeconds


  // The names the line (cip.callagent.Line) weighs its calls by.
  long getHoldTime () { return getTotalDuration(); }

  int getWeightOffset () { return getDurationSeconds(); }

  long getCallTime () { return getStartTime(); }

}//end CallTimer
