package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * This class implements methods that are used into the MDK HAl API.
 */
public class LibMethod {

	// A LibMethod is defined by:
	// the method name,
	private String name ="";
	// a comment,
	private String comment;
	// a list of argument
	private List<Argument>arguments;
	// a flag to know wethe API is optimizable
	private boolean optimizale = false;
	// the call back method
	private String callBackMethod = "false";
	// a status, used into drawing tree
	private String status = "OK";
	// Flag to manage the HAL return
	private String returnHAL ="true";
	
	
	/**
	 * This constructor leaves the argument list null, optimizale false, callBackMethod "false" and
	 * status "OK", so readers of getArguments must handle null.
	 */
	public LibMethod (String _name, String _comment, String _checkHALReturn) {
		this.name = _name;
		this.comment = _comment;
		this.returnHAL = _checkHALReturn;
	}
	/**
	 * Constructor
	 * @param _name : method name.
	 * @param _comment : the method comment definition.
	 * @param _optimizale : if true, the method is optimized. 
	 * @param _arguments : the list of the method arguments
	 * @param _valid : the status valid of the method
	 */
	public LibMethod (String _name, String _comment, boolean _optimizale, ArrayList<Argument>_arguments, String _valid, String _callBackMethod, String _checkHALReturn) {
		this.name = _name;
		this.comment = _comment;
		this.optimizale = _optimizale;
		this.status = _valid;
		this.callBackMethod=_callBackMethod;
		this.returnHAL = _checkHALReturn;
		// A null or empty list leaves arguments null rather than empty, because the list is only
		// created once a first argument arrives.
		if (_arguments != null) {
		Iterator<Argument> it = _arguments.iterator();
			while (it.hasNext()) {
				Argument arg = it.next();
				if (this.arguments==null)
					this.arguments = new ArrayList<Argument>();
				// A new Argument is built from each entry, so the caller's list object is never
				// stored here.
				Argument newarg = new Argument (arg);
				this.arguments.add(newarg);
				}
		}
	}

	/**
	 * Get the method name
	 * @return the method name
	 */
	public String getName() {
		return name;
	}
	/**
	 * Set the method name
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Get the comment
	 * @return the comment
	 */
	public String getComment() {
		return comment;
	}
	/**
	 * Set the method comment
	 * @param comment
	 */
	public void setComment(String comment) {
		this.comment = comment;
	}
	/**
	 * Get the optimizale status
	 * @return The optimizale status
	 */
	public boolean isOptimizale() {
		return optimizale;
	}
	/**
	 * Set the optimizable statu
	 * @param optimizale
	 */
	public void setOptimizale(boolean optimizale) {
		this.optimizale = optimizale;
	}
	/**
	 * Set the callback method
	 * @param _callBackMethod
	 */
	public void setCallBackMethod(String _callBackMethod) {
		this.callBackMethod = _callBackMethod;
	}
	/**
	 * Get the callback method
	 * @return the callback method
	 */
	public String getCallBackMethod() {
		return callBackMethod;
	}
	/**
	 * Return the returnHAL field
	 * @return the returnHAL field
	 */
	public String getReturnHAL() {
		return returnHAL;
	}
	/**
	 * Set the returnHAL field
	 * @param returnHAL : flag true or false
	 */
	public void setReturnHAL(String returnHAL) {
		this.returnHAL = returnHAL;
	}

	/**
	 * Get the method argument list
	 * @return the list of method arguments
	 */
	public List<Argument> getArguments() {
		return arguments;
	}
	/**
	 * Set the method argument list
	 * The argument list will be copied
	 * @param _arguments
	 */
	public void setArguments(List<Argument> _arguments) {
		// Unlike the constructor, this always leaves a non-null list, empty for empty input; a
		// null input throws at iterator().
		Iterator<Argument> argumentIt =  _arguments.iterator();
		Argument tmpArgument;
		this.arguments = new ArrayList<Argument>();
		while (argumentIt.hasNext()) {
			tmpArgument = argumentIt.next();
			if (this.arguments==null)
				this.arguments = new ArrayList<Argument>();		
			this.arguments.add(new Argument (tmpArgument));
		}
	}
	/**
	 * This method change the value of a method argument
	 * @param newArgument is the method argument where the value is changed
	 */
	public void setArgument (Argument newArgument) {
		// i follows the iterator position so set replaces in place; set does not change the list
		// size, so the iterator stays usable. Every argument with a matching name is replaced, and
		// no match adds nothing.
		int i = 0;
		Argument tmp;
		if (this.arguments != null) {
			Iterator<Argument> argIt = this.arguments.iterator();
			while (argIt.hasNext()) {
				tmp = argIt.next();
				if (tmp.getName().equals(newArgument.getName())) {
					arguments.set(i, new Argument (newArgument));
				}
				i++;
			}	
		}
	}
	/**
	 * Get the status 
	 * @return the status of LibMethod
	 */
	public String getStatus() {
		return status;
	}
	/**
	 * This method set the status for the LibMethod
	 * @param ipName : string parameter reprensenting the ip name
	 */
	public void setStatus(String ipName) {
		// Status is reset to OK first so an earlier result never survives. Precedence puts
		// clockIgnore and WARNING above KO, so argument statuses {KO, WARNING} give WARNING, while
		// {KO, OK} give KO.
		Argument tmp;
		status = "OK";
		List<String> statusList = new ArrayList<String>();
		if (this.arguments != null) {
			Iterator<Argument> it = this.arguments.iterator();
			while (it.hasNext()) {
				tmp = it.next();
				statusList.add(tmp.argStatus(ipName));
			}
			if (statusList.contains("clockIgnore"))
				status = "WARNING";
			else if (statusList.contains("WARNING"))
				status = "WARNING";
			else if (statusList.contains("KO"))
				status = "KO";
			else if (statusList.contains("OK"))
				status = "OK";
			else if (!statusList.contains("NULL"))
				status = "OK";
		}
	}
	/**
	 * Add an argument to the LibMethod
	 * @param newArgument
	 */
	public void addArgument(Argument newArgument) {
		// Names are not checked, so the same name can be added twice.
		if (this.arguments==null)
			this.arguments = new ArrayList<Argument>();
		this.arguments.add(new Argument (newArgument));
	}
	/**
	 * This method verify if the argument passed to the parameter
	 * exist into the method.
	 * @param argName
	 * @return True if the method contains the argumen
	 * @return False if the method doen't contain the argument
	 */
	public boolean argumentExists (String argName) { 
		Argument tmp;
		boolean result = false;
		if (this.arguments != null) {
			Iterator<Argument> argIt = this.arguments.iterator();
			while (argIt.hasNext()) {
				tmp = argIt.next();
				if (tmp.getName().equals(argName))
					result = true;
			}
		}
		return result;
	}
	/**
	 * This method returns the argument of the method that matches the
	 * argument passed to the parameter
	 * @param argName : the argument used in parameter
	 * @return The argument matches
	 * @return null if the argument isn't found
	 */
	public Argument getSelectedArgument (String argName) { 
		// When names repeat, the last match wins. The stored instance is returned, not a new one.
		// The argument list must be non-null.
		Argument tmp;
		Argument result = null;
		Iterator<Argument> argIt = this.arguments.iterator();
		while (argIt.hasNext()) {
			tmp = argIt.next();
			if (tmp.getName().equals(argName))
				result = tmp;
		}
		return result;
	}
	/**
	 * This method check if the method passed to the parameter 
	 * is the same that the current method.
	 * @param method : method passed to the parameter
	 * @return 
	 * false if the two method are differents
	 * true if the two method are the same
	 */
	public boolean isEqualTo (LibMethod method) {
		// The test is one-sided: each argument of the given method must exist here and be equal,
		// but extra arguments here are ignored. So a method with no arguments matches any method
		// of the same name, and swapping the two sides can change the answer.
		boolean result = true;
		Argument tmpArg;
		String argName;
		// Verify if the two method are the same
		if (method.getName()!=null && this.name !=null && this.name.equals(method.getName())) {
			// verify if the the method contains some argument
			if (method.getArguments() != null && !method.getArguments().isEmpty()){
				Iterator<Argument> argIt = method.getArguments().iterator();
				while (argIt.hasNext()) {
					tmpArg = argIt.next();
					argName = tmpArg.getName();
					if (!this.argumentExists(argName)) {
						result = false;
						break;
					}
					else {
						// argumentExists above guarantees a non-null list and a match here.
						if (!tmpArg.isEqualTo(this.getSelectedArgument(argName))) {
							result = false;
							break;
						}
					}
				}
			}
			else result = true;
		} else {
			result = false;
		}
		return result;
	}
	/**
	 * This method check if the method exist into the list
	 * @param listMethods : list of LibMethod
	 * @return true if the LibMethod exist into the list 
	 */
	public boolean existIntoList (List<LibMethod>listMethods) {
		boolean result = false;
		LibMethod method;
		if (listMethods != null) {
			Iterator<LibMethod> it = listMethods.iterator();
			while (it.hasNext()) {
				method = it.next();
				// The list entry is the receiver, so its arguments must all appear in this method,
				// not the reverse.
				if (method.isEqualTo(this)) {
					result = true;
					break;
				}
			}
		}
		return result;
	}
}
