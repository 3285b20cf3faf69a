/*
 * A checked exception, built with or without a message, that callers must catch or declare.
 */
package com.fenlelia.hillchallenge.exceptions;

public class CarInitializeException extends Exception {


	public CarInitializeException(String message){
		super(message);
	}

	public CarInitializeException(){

	}



}
