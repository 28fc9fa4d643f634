package unnamed;

/**
 * Posted to the event thread for each status message. The post-increment leaves the bar at 0 for
 * the first message, 1 for the second, and so on.
 */
class StatusUpdate implements Runnable {
    final String message;
    final UninstallDialog owner;

    StatusUpdate(UninstallDialog owner, String message) {
        this.owner = owner;
        this.message = message;
    }

    @Override
    public void run() {
        // update the status label
        owner.messageLabel.setText(message);
        // track the number of steps done
        owner.progressBar.setValue(owner.stepCount++);
    }
}
