// Each flag marks a thread blocked on the shared lock; the matching release call wakes it.
public final class ResponseWaiter {

  private static boolean mapWaiting = false;
  public static boolean busy = false;

  public static boolean halfSecondWaiting = false;

  private static boolean updateWaiting = false;
  private static boolean thirdWaiting = false;
  private static boolean fourthWaiting = false;
  private static boolean fifthWaiting = false;
  private static boolean sixthWaiting = false;
  private static boolean seventhWaiting = false;
  private static boolean indefiniteWaiting = false;

  private static boolean sevenSecondWaiting = false;
  private static boolean counterWaiting = false;
  private static boolean threeSecondWaiting = false;
  private static boolean fiveSecondWaiting = false;
  private static boolean cancellableWaiting = false;
  private static boolean pauseWaiting = false;

  /**
   * One lock serves every wait, so any release, or releaseAll, wakes all waiting threads, not just
   * the matching one.
   */
  private static Object lock = new Object();

  private static int counterAtStart = 0;

  /**
   * Returns after a release or at most two seconds; the caller cannot tell which.
   */
  public static void waitForMap() {

    // The flag is set under the lock, so a release that sees it can only notify once wait has
    // started.
    synchronized (lock) {
      mapWaiting = true;

      try {

        lock.wait(2000L);

      } catch (InterruptedException ie) {  }

    }

  }

  public static void releaseMap() {

    // Has no effect unless a waitForMap is pending; the other release methods follow the same rule.
    if (mapWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      mapWaiting = false;

    }

  }

  /**
   * True when woken before 500 ms elapse, false on timeout; a wake caused by any other release
   * also yields true.
   */
  public static boolean waitHalfSecond() {

    long l = System.currentTimeMillis();

    synchronized (lock) {
      halfSecondWaiting = true;

      try {

        lock.wait(500L);

      } catch (InterruptedException ie) {  }

    }

    // Woken after 120 ms gives true; a full 500 ms wait gives false.
    if (System.currentTimeMillis() - l < 500L) {

      return true;

    }

    return false;

  }

  public static void releaseHalfSecond() {

    if (halfSecondWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      halfSecondWaiting = false;

    }

  }

  public static void waitForUpdate() {

    synchronized (lock) {
      updateWaiting = true;

      try {

        lock.wait(2000L);

      } catch (InterruptedException ie) {  }

    }

  }

  public static void releaseUpdate() {

    if (updateWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      updateWaiting = false;

    }

  }

  public static void waitThird() {

    synchronized (lock) {
      thirdWaiting = true;

      try {

        lock.wait(2000L);

      } catch (InterruptedException ie) {  }

    }

  }

  public static void releaseThird() {

    if (thirdWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      thirdWaiting = false;

    }

  }

  /**
   * No timeout: returns only on a notify or an interrupt.
   */
  public static void waitIndefinitely() {

    synchronized (lock) {
      indefiniteWaiting = true;

      try {

        lock.wait();

      } catch (InterruptedException ie) {  }

    }

  }

  public static void releaseIndefinite() {

    if (indefiniteWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      indefiniteWaiting = false;

    }

  }

  public static void waitFourth() {

    synchronized (lock) {
      fourthWaiting = true;

      try {

        lock.wait(2000L);

      } catch (InterruptedException ie) {  }

    }

  }

  public static void releaseFourth() {

    if (fourthWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      fourthWaiting = false;

    }

  }

  public static void waitFifth() {

    synchronized (lock) {
      fifthWaiting = true;

      try {

        lock.wait(2000L);

      } catch (InterruptedException ie) {  }

    }

  }

  public static void releaseFifth() {

    if (fifthWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      fifthWaiting = false;

    }

  }

  public static void waitSixth() {

    synchronized (lock) {
      sixthWaiting = true;

      try {

        lock.wait(2000L);

      } catch (InterruptedException ie) {  }

    }

  }

  public static void releaseSixth() {

    if (sixthWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      sixthWaiting = false;

    }

  }

  public static void waitSeventh() {

    synchronized (lock) {
      seventhWaiting = true;

      try {

        lock.wait(2000L);

      } catch (InterruptedException ie) {  }

    }

  }

  public static void releaseSeventh() {

    if (seventhWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      seventhWaiting = false;

    }

  }

  public static boolean waitSevenSeconds() {

    long l = System.currentTimeMillis();

    synchronized (lock) {
      sevenSecondWaiting = true;

      try {

        lock.wait(7000L);

      } catch (InterruptedException ie) {  }

    }

    if (System.currentTimeMillis() - l < 7000L) {

      return true;

    }

    return false;

  }

  public static void releaseSevenSeconds() {

    if (sevenSecondWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      sevenSecondWaiting = false;

    }

  }

  // true unless the session counter did not advance while waiting
  public static boolean waitCounterChange() {

    // A missing session counts as sequence 0.
    counterAtStart = Session.instance != null ? Session.instance.sendCount : 0;

    synchronized (lock) {
      counterWaiting = true;

      try {

        lock.wait(3000L);

      } catch (InterruptedException ie) {  }

    }

    // No session at the end also counts as success.
    if (Session.instance == null || Session.instance.sendCount > counterAtStart) {

      return true;

    }

    return false;

  }

  public static void releaseCounterChange() {

    if (counterWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      counterWaiting = false;

    }

  }

  public static void waitThreeSeconds() {

    synchronized (lock) {
      threeSecondWaiting = true;

      try {

        lock.wait(3000L);

      } catch (InterruptedException ie) {  }

    }

  }

  public static void releaseThreeSeconds() {

    if (threeSecondWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      threeSecondWaiting = false;

    }

  }

  public static boolean waitFiveSeconds() {

    long l = System.currentTimeMillis();

    synchronized (lock) {
      fiveSecondWaiting = true;

      try {

        lock.wait(5000L);

      } catch (InterruptedException ie) {  }

    }

    if (System.currentTimeMillis() - l < 5000L) {

      return true;

    }

    return false;

  }

  public static void releaseFiveSeconds() {

    if (fiveSecondWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      fiveSecondWaiting = false;

    }

  }

  /**
   * Waits up to 20 seconds; true for an early wake, false on timeout or cancel.
   */
  public static boolean waitCancellable() {

    long l = System.currentTimeMillis();

    synchronized (lock) {
      cancellableWaiting = true;

      try {

        lock.wait(20000L);

      } catch (InterruptedException ie) {  }

    }

    // Cancel takes priority over an early wake and is reset here, so each cancel is consumed by
    // one wait.
    if (Request.cancelled == true) {

      Request.cancelled = false;
      return false;

    } else if (System.currentTimeMillis() - l < 20000L) {

      return true;

    }

    return false;

  }

  public static void releaseCancellable() {

    if (cancellableWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      cancellableWaiting = false;

    }

  }

  /**
   * A fixed half-second pause that releasePause or releaseAll can cut short.
   */
  public static void pause() {

    synchronized (lock) {
      pauseWaiting = true;

      try {

        lock.wait(500L);

      } catch (InterruptedException ie) {  }

    }

  }

  public static void releasePause() {

    if (pauseWaiting) {

      synchronized (lock) {

        lock.notifyAll();

      }

      pauseWaiting = false;

    }

  }

  // every party name is listed and its character is within 100 of the player
  public static boolean allPartyMembersNear() {

    for (int i = 0; i < AutoPlay.partyNames.size(); i++) {

      String s = (String) AutoPlay.partyNames.elementAt(i);

      int j;

      for (j = 0; j < GameScreen.players.size(); j++) {

        PlayerInfo info;

        if ((info = (PlayerInfo) GameScreen.players.elementAt(j)).name.equals(s)) {

          // Only the first player entry with the name is checked; no character or a distance over
          // 100 fails at once.
          if (info.character != null && MathUtil.distance(Player.getInstance().posX, Player.getInstance().posY, info.character.posX, info.character.posY) <= 100) {

            break;

          }

          return false;

        }

      }

      // The inner loop ran to the end, so the name is not in the players list.
      if (j >= GameScreen.players.size()) {

        return false;

      }

    }

    // An empty party list passes immediately.
    return true;

  }

  /**
   * Like allPartyMembersNear, but only requires each name to appear in the players list.
   */
  public static boolean allPartyMembersListed() {

    for (int i = 0; i < AutoPlay.partyNames.size(); i++) {

      String s = (String) AutoPlay.partyNames.elementAt(i);

      int j;

      for (j = 0; j < GameScreen.players.size(); j++) {

        if (((PlayerInfo) GameScreen.players.elementAt(j)).name.equals(s)) {

          break;

        }

      }

      if (j >= GameScreen.players.size()) {

        return false;

      }

    }

    return true;

  }

  /**
   * Polls every 2 seconds until all are near or timeout elapses; the last sleep can overrun
   * timeout by up to 2 seconds; without a party leader it returns at once.
   */
  public static void waitForPartyNearby(long timeout) {

    if (AutoPlay.partyLeader != null) {

      long l = System.currentTimeMillis();
      while (!allPartyMembersNear() && System.currentTimeMillis() - l < timeout) {

        TimeUtil.sleep(2000L);

      }

    }

  }

  // polls until every party member has a character, for at most five minutes
  public static void waitForPartyCharacters() {

    if (AutoPlay.partyLeader != null) {

      long l = System.currentTimeMillis();

      for (;;) {

        boolean ready = true;

        // Either a member without a character or a missing name ends the whole scan for this
        // round.
        parent: for (int i = 0; i < AutoPlay.partyNames.size(); i++) {

          String s = (String) AutoPlay.partyNames.elementAt(i);

          int j;

          for (j = 0; j < GameScreen.players.size(); j++) {

            PlayerInfo info;

            if ((info = (PlayerInfo) GameScreen.players.elementAt(j)).name.equals(s)) {

              if (info.character == null) {

                ready = false;
                break parent;

              }

              break;

            }

          }

          if (j >= GameScreen.players.size()) {

            ready = false;
            break;

          }

        }

        // 300000 ms is five minutes; readiness is checked before sleeping, so a ready party
        // returns without delay.
        if (ready || System.currentTimeMillis() - l >= 300000L) {

          return;

        }

        TimeUtil.sleep(2000L);

      }

    }

  }

  public static void waitForPartyListed() {

    if (AutoPlay.partyLeader != null) {

      long l = System.currentTimeMillis();
      // 60000 ms caps this wait at one minute.
      while (!allPartyMembersListed() && System.currentTimeMillis() - l < 60000L) {

        TimeUtil.sleep(2000L);

      }

    }

  }

  /**
   * Wakes every waiter, clears all flags and resets Loader; a thread that starts waiting
   * afterwards still runs to its own timeout.
   */
  public static void releaseAll() {

    synchronized (lock) {

      lock.notifyAll();

    }

    halfSecondWaiting = false;
    updateWaiting = false;
    thirdWaiting = false;
    fourthWaiting = false;
    fifthWaiting = false;
    sixthWaiting = false;
    indefiniteWaiting = false;
    mapWaiting = false;
    seventhWaiting = false;
    busy = false;
    sevenSecondWaiting = false;
    counterWaiting = false;
    threeSecondWaiting = false;
    fiveSecondWaiting = false;
    cancellableWaiting = false;
    pauseWaiting = false;
    Loader.busy = false;

    Loader.reset();

  }

}
