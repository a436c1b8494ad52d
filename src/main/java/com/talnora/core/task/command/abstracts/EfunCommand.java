package com.talnora.core.task.command.abstracts;

/**
 * A unit of background work whose text answer is handed to an EfunCommandCallBack.
 */
public abstract class EfunCommand {
    private String response;

    public abstract void execute() throws Exception;

    public String getResponse() {
        return response;
    }

    protected void setResponse(String response) {
        this.response = response;
    }
}
