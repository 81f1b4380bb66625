package com.welnomex.ve.framework;

/**
 * An action that only a logged-in user may run; the controller sends anybody else to the login page.
 */
public interface AuthorizedAction extends Action
{
}
