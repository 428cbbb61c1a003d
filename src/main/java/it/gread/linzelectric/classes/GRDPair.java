package it.gread.linzelectric.classes;

public class GRDPair<A, B> {
	public A a;
	public B b;
	
	public GRDPair(A a, B b){
		this.a =a;
		this.b=b;
	}

	// Two pairs are equal when their first elements are the same instance
	@Override
	public boolean equals(Object o){
		boolean return_value = false;
		if (o!=null && o instanceof GRDPair<?,?>){
			// Equality ignores b, and distinct a objects with equal values do not match.
			return_value = this.a == ((GRDPair<A,B>)o).a;
		}
		return return_value;
	}

	// Equal pairs share their first instance, so they share its identity hash code
	@Override
	public int hashCode(){
		return System.identityHashCode(a);
	}
}
