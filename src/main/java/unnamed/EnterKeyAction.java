package unnamed;

/**
 * Runnable that presses the search button after the Enter key
 */
class EnterKeyAction implements Runnable {
    final ObjectSearchPanel owner;

    EnterKeyAction(ObjectSearchPanel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Clicks the search button on the owning panel.
        this.owner.pressSearch();
    }
}
