/*
 * Thread whose run() does nothing; onFailure starts one, so a failed check produces no visible
 * action.
 */
package com.talratro.sdk.plugin.basic;

final class IdleThread extends Thread {

    final UpdateChecker owner;

    IdleThread(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
    }
}
