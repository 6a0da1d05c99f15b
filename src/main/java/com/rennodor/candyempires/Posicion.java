/*
 * Holds one board cell: a colour resource id picked at random from six, with jugada set to 0 and
 * comprobado to false.
 */
package com.rennodor.candyempires;

public class Posicion {
	public int color;
	public int jugada;
	public boolean comprobado;
	public Posicion (){
		switch (randomNum(0, 5)){
		case 0:
			color = R.color.Red;
			break;
		case 1:
			color = R.color.Blue;
			break;
		case 2:
			color = R.color.Yellow;
			break;
		case 3:
			color = R.color.Green;
			break;
		case 4:
			color = R.color.Black;
			break;
		case 5:
			color = R.color.Orange;
			break;
		}
		jugada = 0;
		comprobado = false;
	}
	public int randomNum(int min, int max){
		// Both ends are included: (0,5) scales [0,6) down to 0..5.
		int num = (int) Math.floor(Math.random()*(max-min+1)+min);
		return num;
	}
}
