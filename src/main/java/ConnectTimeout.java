final class ConnectTimeout implements Runnable {

    private ConnectTask task;

    ConnectTimeout(ConnectTask task) {

      this.task = task;

    }

    /**
     * After 20 seconds, interrupts the connect thread only if the connection is still connecting;
     * any exception is dropped.
     */
    public final void run() {

      try {

        Thread.sleep(20000L);

      } catch (InterruptedException ie) {  }

      try {
          
        if (!task.connection.connecting) {
          
          return;  
          
        } 
      
        Session.getConnectThread(task.connection).interrupt();
        return;

      } catch (Exception e) {  }

    }

}
