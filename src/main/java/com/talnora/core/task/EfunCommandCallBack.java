package com.talnora.core.task;

import com.talnora.core.task.command.abstracts.EfunCommand;

/**
 * Told when an EfunCommand has run.
 */
public interface EfunCommandCallBack {
    void cmdCallBack(EfunCommand command);
}
