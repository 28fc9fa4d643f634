/*
 * Declares a listener callback, surveyorExiting, that receives an AppEvent.
 */
package com.evtenia.surveyor;

import java.util.EventListener;

import unnamed.AppEvent;

public abstract interface SurveyorExitListener extends EventListener
{
  public abstract void surveyorExiting(AppEvent event);
}
