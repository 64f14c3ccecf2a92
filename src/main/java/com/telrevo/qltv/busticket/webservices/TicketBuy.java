/*
 * Sends six SOAP operations to a ticket service (areas, stations, bus data, ordering, payment and
 * order status) and fetches cities, arrival ports, tickets and an ad as JSON. The SOAP calls all
 * share the instance's url, timeOut and eventHandler. The url must be set through a constructor or
 * setUrl before any request, and setTimeOut turns seconds into the milliseconds each new
 * HttpTransportSE receives. Control runs from an Async overload, through an AsyncTask, into the
 * blocking overload with headers, which builds a SOAP 1.1 envelope, posts it and unpacks the first
 * reply property. A blocking call returns an empty string after any fault, exception or unusable
 * reply. The static lookups need no instance and return null when the request or the parse throws.
 */
package com.telrevo.qltv.busticket.webservices;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.telrevo.qltv.bus.model.BusAdModel;
import com.telrevo.qltv.busticket.BtCityModel;
import com.telrevo.qltv.busticket.BtToCityModel;
import com.telrevo.qltv.busticket.TicketQureyModel;
import com.telrevo.qltv.common.model.BaseDataModel;
import com.telrevo.qltv.subway.util.JSONUtils;
import com.telrevo.qltv.util.Constant;
import com.telrevo.qltv.util.HttpClientUtil;

import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * Client for a SOAP ticket service, plus four static JSON lookups over HTTP GET. Each SOAP
 * operation has a blocking form, which returns the first result property as a string, and an Async
 * form, which runs that blocking form in an AsyncTask and reports through eventHandler.
 */
public class TicketBuy 
{
	public String NAMESPACE="http://ticketservice.example";
	/**
	 * Endpoint handed to every HttpTransportSE. It is empty until a constructor or setUrl supplies
	 * it, and it is read when each call starts, so a change applies to the next request.
	 */
	public String url="";

	/**
	 * Transport timeout in milliseconds; the default of 60000 is sixty seconds. The three-argument
	 * constructor and setTimeOut take seconds and scale them into this field.
	 */
	public int timeOut=60000;


	public WS_Enums.SoapProtocolVersion soapVersion;
	/**
	 * Receives start, end, result and error callbacks. The Async overloads that take headers call
	 * it with no null check of their own, so it must be set before any of them is used.
	 */
	public IWsdl2CodeEvents eventHandler;

	public TicketBuy(){
	}


	public TicketBuy(IWsdl2CodeEvents eventHandler){

		this.eventHandler=eventHandler;
	}


	public TicketBuy(IWsdl2CodeEvents eventHandler,String url){

		this.eventHandler=eventHandler;
		this.url=url;
	}

	public TicketBuy(IWsdl2CodeEvents eventHandler,String url,int timeOutInSeconds){

		this.eventHandler=eventHandler;
		this.url=url;
		// Goes through setTimeOut so the seconds argument is scaled the same way as any later
		// change; for example, 30 becomes 30000 ms.
		this.setTimeOut(timeOutInSeconds);
	}

	public void setTimeOut(int seconds){
		// Scales seconds to milliseconds, so 45 gives 45000. Only transports created after this
		// call see the new value, because each blocking call builds its own transport.
		this.timeOut=seconds*1000;
	}

	public void setUrl(String url){
		this.url=url;
	}


	public void queryAreaAsync(final String verfity_code)
		throws Exception
	{

		// Fails on the caller's thread, before any task exists, when there is no handler to
		// receive the outcome.
		if (eventHandler==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		queryAreaAsync(verfity_code,null);
	}

	public void queryAreaAsync(final String verfity_code,final List<org.ksoap2.HeaderProperty> headers)
		throws Exception
	{

		// onPreExecute and onPostExecute run on the UI thread and doInBackground runs on a worker,
		// so the SOAP round trip never blocks the caller. AsyncTask expects execute to be called
		// from the UI thread.
		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected String doInBackground(Void... params) {
				// A fault or exception inside queryArea reaches Wsdl2CodeFinishedWithException
				// from this worker thread, not the UI thread, so that handler method must not
				// touch views directly.
				return queryArea(verfity_code,headers);

			}

			@Override
			protected void onPostExecute(String result) {
				eventHandler.Wsdl2CodeEndedRequest();

				// The blocking call returns a String on every path, with "" after a failure, so
				// this test passes and Wsdl2CodeFinished still runs after an error, with an empty
				// result. The first argument names the operation so one handler can serve several
				// calls.
				if (result!=null)
					eventHandler.Wsdl2CodeFinished("queryArea", result);

			}

		};

		// A fresh task is built on every call because an AsyncTask instance can run only once, so
		// several requests may be in flight on one TicketBuy at the same time.
		task.execute();
	}

	public String queryArea(String verfity_code){
		return queryArea(verfity_code,null);
	}

	public String queryArea(
		String verfity_code
		,List<org.ksoap2.HeaderProperty> headers
		)
	{
		// VER11 selects a SOAP 1.1 envelope. implicitTypes leaves the xsi:type attributes off
		// parameters, and dotNet makes ksoap2 write elements in the namespace style that .NET
		// services expect.
		SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		SoapObject soapReq = new SoapObject("http://ticketservice.example", "queryArea");

		//Input Parameters
			String temp_verfity_code=verfity_code;//String
		// Each property name becomes an element name in the request body, so it must match the
		// service's parameter name character for character.
		soapReq.addProperty("verfity_code", temp_verfity_code);//String

		soapEnvelope.setOutputSoapObject(soapReq);
		HttpTransportSE httpTransport=new HttpTransportSE(url,timeOut);
		try
		{
			// A non-null header list picks the transport overload that also sends those HTTP
			// headers. The short overloads always pass null and take the plain call.
			if(headers!=null){
				httpTransport.call("urn:queryArea", soapEnvelope,headers);
			}
			else
			{
				httpTransport.call("urn:queryArea", soapEnvelope);
			}

			// After call returns, bodyIn holds either a SoapFault or the response object. A fault
			// becomes an Exception carrying faultstring, is reported if a handler exists, and then
			// falls through to the empty-string return.
			java.lang.Object retObj = soapEnvelope.bodyIn;
			if (retObj instanceof org.ksoap2.SoapFault){
				org.ksoap2.SoapFault fault =(org.ksoap2.SoapFault)retObj;
				Exception ex =new Exception(fault.faultstring);
				if(eventHandler!=null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}else
			{
				// Only property 0 is read. A SoapPrimitive yields its text and a plain String is
				// returned as it is; a nested SoapObject, any other type or a reply with no
				// properties ends at "".
				SoapObject result=(SoapObject)retObj;
				if(result.getPropertyCount()>0){
					java.lang.Object obj = result.getProperty(0);
					// getClass().equals matches SoapPrimitive exactly, so a subclass skips this
					// branch and is tested against String next.
					if (obj!=null && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						String value=j.toString();
						return value;
					}
					else if (obj!= null && obj instanceof java.lang.String){
						String value =(java.lang.String) obj;
						return value;
					}
				}
			}
		}
		catch (Exception e)
		{
			// Transport, parsing and cast failures land here. The handler hears of them, but the
			// method returns "" instead of rethrowing, so the return value alone does not tell a
			// failure apart from an empty reply.
			if(eventHandler!=null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		}
		// Shared fallback for faults, exceptions, empty replies and unsupported first properties.
		return "";
	}

	public void orderTicketsAsync(final String drive_date,final String bus_code,final String busPK,final String full_tickets,final String half_tickets,final String sa_st_code,final String sa_p_code,final String buyName,final String buyTel,final String bxFlag,final String tbInfo,final String verfity_code)
		throws Exception
	{

		// Same guard as queryAreaAsync. The twelve booking fields are passed on in signature order
		// to the overload that takes headers.
		if (eventHandler==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		orderTicketsAsync(drive_date,bus_code,busPK,full_tickets,half_tickets,sa_st_code,sa_p_code,buyName,buyTel,bxFlag,tbInfo,verfity_code,null);
	}

	public void orderTicketsAsync(final String drive_date,final String bus_code,final String busPK,final String full_tickets,final String half_tickets,final String sa_st_code,final String sa_p_code,final String buyName,final String buyTel,final String bxFlag,final String tbInfo,final String verfity_code,final List<org.ksoap2.HeaderProperty> headers)
		throws Exception
	{

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected String doInBackground(Void... params) {
				// The twelve arguments are final captures of the enclosing call, so the task sends
				// the values given when orderTicketsAsync ran.
				return orderTickets(drive_date,bus_code,busPK,full_tickets,half_tickets,sa_st_code,sa_p_code,buyName,buyTel,bxFlag,tbInfo,verfity_code,headers);

			}

			@Override
			protected void onPostExecute(String result) {
				eventHandler.Wsdl2CodeEndedRequest();

				// Reported under "orderTickets" so a shared handler can tell this reply apart. As
				// with every Async method here, an empty string also arrives after a failure.
				if (result!=null)
					eventHandler.Wsdl2CodeFinished("orderTickets", result);

			}

		};

		task.execute();
	}

	public String orderTickets(String drive_date,String bus_code,String busPK,String full_tickets,String half_tickets,String sa_st_code,String sa_p_code,String buyName,String buyTel,String bxFlag,String tbInfo,String verfity_code){
		return orderTickets(drive_date,bus_code,busPK,full_tickets,half_tickets,sa_st_code,sa_p_code,buyName,buyTel,bxFlag,tbInfo,verfity_code,null);
	}

	public String orderTickets(
		String drive_date
		,String bus_code
		,String busPK
		,String full_tickets
		,String half_tickets
		,String sa_st_code
		,String sa_p_code
		,String buyName
		,String buyTel
		,String bxFlag
		,String tbInfo
		,String verfity_code
		,List<org.ksoap2.HeaderProperty> headers
		)
	{
		SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		// Parameters are added in signature order. Ticket counts such as full_tickets and
		// half_tickets travel as strings, so the caller must format any numbers.
		SoapObject soapReq = new SoapObject("http://ticketservice.example", "orderTickets");

		//Input Parameters
			String temp_drive_date=drive_date;//String
		soapReq.addProperty("drive_date", temp_drive_date);//String
			String temp_bus_code=bus_code;//String
		soapReq.addProperty("bus_code", temp_bus_code);//String
			String temp_busPK=busPK;//String
		soapReq.addProperty("busPK", temp_busPK);//String
			String temp_full_tickets=full_tickets;//String
		soapReq.addProperty("full_tickets", temp_full_tickets);//String
			String temp_half_tickets=half_tickets;//String
		soapReq.addProperty("half_tickets", temp_half_tickets);//String
			String temp_sa_st_code=sa_st_code;//String
		soapReq.addProperty("sa_st_code", temp_sa_st_code);//String
			String temp_sa_p_code=sa_p_code;//String
		soapReq.addProperty("sa_p_code", temp_sa_p_code);//String
			String temp_buyName=buyName;//String
		soapReq.addProperty("buyName", temp_buyName);//String
			String temp_buyTel=buyTel;//String
		soapReq.addProperty("buyTel", temp_buyTel);//String
			String temp_bxFlag=bxFlag;//String
		soapReq.addProperty("bxFlag", temp_bxFlag);//String
			String temp_tbInfo=tbInfo;//String
		soapReq.addProperty("tbInfo", temp_tbInfo);//String
			String temp_verfity_code=verfity_code;//String
		soapReq.addProperty("verfity_code", temp_verfity_code);//String

		soapEnvelope.setOutputSoapObject(soapReq);
		// Same transport, fault and result handling as queryArea, with SOAPAction
		// urn:orderTickets.
		HttpTransportSE httpTransport=new HttpTransportSE(url,timeOut);
		try
		{
			if(headers!=null){
				httpTransport.call("urn:orderTickets", soapEnvelope,headers);
			}
			else
			{
				httpTransport.call("urn:orderTickets", soapEnvelope);
			}

			java.lang.Object retObj = soapEnvelope.bodyIn;
			if (retObj instanceof org.ksoap2.SoapFault){
				org.ksoap2.SoapFault fault =(org.ksoap2.SoapFault)retObj;
				Exception ex =new Exception(fault.faultstring);
				if(eventHandler!=null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}else
			{
				SoapObject result=(SoapObject)retObj;
				if(result.getPropertyCount()>0){
					java.lang.Object obj = result.getProperty(0);
					if (obj!=null && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						String value=j.toString();
						return value;
					}
					else if (obj!= null && obj instanceof java.lang.String){
						String value =(java.lang.String) obj;
						return value;
					}
				}
			}
		}
		catch (Exception e)
		{
			if(eventHandler!=null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		}
		// Returned after faults, exceptions or a reply whose first property is missing or not
		// text.
		return "";
	}

	public void orderPayAsync(final String orderid,final String payType,final String ticket_price,final String verfity_code)
		throws Exception
	{

		// The guard sits only in this short overload; the overload with headers assumes
		// eventHandler is already set.
		if (eventHandler==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		orderPayAsync(orderid,payType,ticket_price,verfity_code,null);
	}

	public void orderPayAsync(final String orderid,final String payType,final String ticket_price,final String verfity_code,final List<org.ksoap2.HeaderProperty> headers)
		throws Exception
	{

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected String doInBackground(Void... params) {
				// Runs on the worker thread, and its string, possibly empty, is delivered to
				// onPostExecute.
				return orderPay(orderid,payType,ticket_price,verfity_code,headers);

			}

			@Override
			protected void onPostExecute(String result) {
				eventHandler.Wsdl2CodeEndedRequest();

				if (result!=null)
					eventHandler.Wsdl2CodeFinished("orderPay", result);

			}

		};

		task.execute();
	}

	public String orderPay(String orderid,String payType,String ticket_price,String verfity_code){
		return orderPay(orderid,payType,ticket_price,verfity_code,null);
	}

	public String orderPay(
		String orderid
		,String payType
		,String ticket_price
		,String verfity_code
		,List<org.ksoap2.HeaderProperty> headers
		)
	{
		SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		// ticket_price goes out exactly as the caller's string, with no conversion or rounding on
		// this side.
		SoapObject soapReq = new SoapObject("http://ticketservice.example", "orderPay");

		//Input Parameters
			String temp_orderid=orderid;//String
		soapReq.addProperty("orderid", temp_orderid);//String
			String temp_payType=payType;//String
		soapReq.addProperty("payType", temp_payType);//String
			String temp_ticket_price=ticket_price;//String
		soapReq.addProperty("ticket_price", temp_ticket_price);//String
			String temp_verfity_code=verfity_code;//String
		soapReq.addProperty("verfity_code", temp_verfity_code);//String

		soapEnvelope.setOutputSoapObject(soapReq);
		HttpTransportSE httpTransport=new HttpTransportSE(url,timeOut);
		try
		{
			if(headers!=null){
				// The SOAPAction is "urn:" followed by the operation name, the pattern each
				// operation in this class follows.
				httpTransport.call("urn:orderPay", soapEnvelope,headers);
			}
			else
			{
				httpTransport.call("urn:orderPay", soapEnvelope);
			}

			java.lang.Object retObj = soapEnvelope.bodyIn;
			if (retObj instanceof org.ksoap2.SoapFault){
				org.ksoap2.SoapFault fault =(org.ksoap2.SoapFault)retObj;
				Exception ex =new Exception(fault.faultstring);
				if(eventHandler!=null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}else
			{
				SoapObject result=(SoapObject)retObj;
				if(result.getPropertyCount()>0){
					java.lang.Object obj = result.getProperty(0);
					if (obj!=null && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						String value=j.toString();
						return value;
					}
					else if (obj!= null && obj instanceof java.lang.String){
						String value =(java.lang.String) obj;
						return value;
					}
				}
			}
		}
		catch (Exception e)
		{
			if(eventHandler!=null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		}
		return "";
	}

	public void queryOrderStatusAsync(final String orderno,final String verfity_code)
		throws Exception
	{

		if (eventHandler==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		// Passes null headers, which later selects the plain transport call.
		queryOrderStatusAsync(orderno,verfity_code,null);
	}

	public void queryOrderStatusAsync(final String orderno,final String verfity_code,final List<org.ksoap2.HeaderProperty> headers)
		throws Exception
	{

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected String doInBackground(Void... params) {
				return queryOrderStatus(orderno,verfity_code,headers);

			}

			@Override
			protected void onPostExecute(String result) {
				eventHandler.Wsdl2CodeEndedRequest();

				if (result!=null)
					eventHandler.Wsdl2CodeFinished("queryOrderStatus", result);

			}

		};

		task.execute();
	}

	public String queryOrderStatus(String orderno,String verfity_code){
		return queryOrderStatus(orderno,verfity_code,null);
	}

	public String queryOrderStatus(
		String orderno
		,String verfity_code
		,List<org.ksoap2.HeaderProperty> headers
		)
	{
		SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		SoapObject soapReq = new SoapObject("http://ticketservice.example", "queryOrderStatus");

		//Input Parameters
			String temp_orderno=orderno;//String
		// This operation names its order parameter orderno, while orderPay sends orderid.
		soapReq.addProperty("orderno", temp_orderno);//String
			String temp_verfity_code=verfity_code;//String
		soapReq.addProperty("verfity_code", temp_verfity_code);//String

		soapEnvelope.setOutputSoapObject(soapReq);
		HttpTransportSE httpTransport=new HttpTransportSE(url,timeOut);
		try
		{
			if(headers!=null){
				httpTransport.call("urn:queryOrderStatus", soapEnvelope,headers);
			}
			else
			{
				httpTransport.call("urn:queryOrderStatus", soapEnvelope);
			}

			java.lang.Object retObj = soapEnvelope.bodyIn;
			if (retObj instanceof org.ksoap2.SoapFault){
				org.ksoap2.SoapFault fault =(org.ksoap2.SoapFault)retObj;
				Exception ex =new Exception(fault.faultstring);
				if(eventHandler!=null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}else
			{
				SoapObject result=(SoapObject)retObj;
				if(result.getPropertyCount()>0){
					java.lang.Object obj = result.getProperty(0);
					if (obj!=null && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						String value=j.toString();
						return value;
					}
					else if (obj!= null && obj instanceof java.lang.String){
						String value =(java.lang.String) obj;
						return value;
					}
				}
			}
		}
		catch (Exception e)
		{
			if(eventHandler!=null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		}
		return "";
	}

	public void queryBusDataAsync(final String drive_date,final String unit_code,final String rst_name,final String dst_name,final String verfity_code)
		throws Exception
	{

		if (eventHandler==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		// The four route and date fields and verfity_code are forwarded unchanged to the overload
		// with headers.
		queryBusDataAsync(drive_date,unit_code,rst_name,dst_name,verfity_code,null);
	}

	public void queryBusDataAsync(final String drive_date,final String unit_code,final String rst_name,final String dst_name,final String verfity_code,final List<org.ksoap2.HeaderProperty> headers)
		throws Exception
	{

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected String doInBackground(Void... params) {
				return queryBusData(drive_date,unit_code,rst_name,dst_name,verfity_code,headers);

			}

			@Override
			protected void onPostExecute(String result) {
				eventHandler.Wsdl2CodeEndedRequest();

				if (result!=null)
					eventHandler.Wsdl2CodeFinished("queryBusData", result);

			}

		};

		task.execute();
	}

	public String queryBusData(String drive_date,String unit_code,String rst_name,String dst_name,String verfity_code){
		return queryBusData(drive_date,unit_code,rst_name,dst_name,verfity_code,null);
	}

	public String queryBusData(
		String drive_date
		,String unit_code
		,String rst_name
		,String dst_name
		,String verfity_code
		,List<org.ksoap2.HeaderProperty> headers
		)
	{
		SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		SoapObject soapReq = new SoapObject("http://ticketservice.example", "queryBusData");

		//Input Parameters
			String temp_drive_date=drive_date;//String
		// drive_date is sent as given, and no date format is enforced here.
		soapReq.addProperty("drive_date", temp_drive_date);//String
			String temp_unit_code=unit_code;//String
		soapReq.addProperty("unit_code", temp_unit_code);//String
			String temp_rst_name=rst_name;//String
		soapReq.addProperty("rst_name", temp_rst_name);//String
			String temp_dst_name=dst_name;//String
		soapReq.addProperty("dst_name", temp_dst_name);//String
			String temp_verfity_code=verfity_code;//String
		soapReq.addProperty("verfity_code", temp_verfity_code);//String

		soapEnvelope.setOutputSoapObject(soapReq);
		HttpTransportSE httpTransport=new HttpTransportSE(url,timeOut);
		try
		{
			if(headers!=null){
				httpTransport.call("urn:queryBusData", soapEnvelope,headers);
			}
			else
			{
				httpTransport.call("urn:queryBusData", soapEnvelope);
			}

			java.lang.Object retObj = soapEnvelope.bodyIn;
			if (retObj instanceof org.ksoap2.SoapFault){
				org.ksoap2.SoapFault fault =(org.ksoap2.SoapFault)retObj;
				Exception ex =new Exception(fault.faultstring);
				if(eventHandler!=null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}else
			{
				SoapObject result=(SoapObject)retObj;
				if(result.getPropertyCount()>0){
					java.lang.Object obj = result.getProperty(0);
					if (obj!=null && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						String value=j.toString();
						// The reply is returned as raw text; parsing it is left to the caller or
						// handler.
						return value;
					}
					else if (obj!= null && obj instanceof java.lang.String){
						String value =(java.lang.String) obj;
						return value;
					}
				}
			}
		}
		catch (Exception e)
		{
			if(eventHandler!=null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		}
		return "";
	}

	public void queryRstationAsync(final String areaCode,final String verfity_code)
		throws Exception
	{

		if (eventHandler==null)
			throw new Exception("Async Methods Requires IWsdl2CodeEvents");
		// Same guard as the other short Async overloads.
		queryRstationAsync(areaCode,verfity_code,null);
	}

	public void queryRstationAsync(final String areaCode,final String verfity_code,final List<org.ksoap2.HeaderProperty> headers)
		throws Exception
	{

		AsyncTask<Void, Void, String> task = new AsyncTask<Void, Void, String>(){
			@Override
			protected void onPreExecute() {
				eventHandler.Wsdl2CodeStartedRequest();
			}

			@Override
			protected String doInBackground(Void... params) {
				return queryRstation(areaCode,verfity_code,headers);

			}

			@Override
			protected void onPostExecute(String result) {
				eventHandler.Wsdl2CodeEndedRequest();

				if (result!=null)
					eventHandler.Wsdl2CodeFinished("queryRstation", result);

			}

		};

		task.execute();
	}

	public String queryRstation(String areaCode,String verfity_code){
		return queryRstation(areaCode,verfity_code,null);
	}

	public String queryRstation(
		String areaCode
		,String verfity_code
		,List<org.ksoap2.HeaderProperty> headers
		)
	{
		SoapSerializationEnvelope soapEnvelope=new SoapSerializationEnvelope(org.ksoap2.SoapEnvelope.VER11);
		soapEnvelope.implicitTypes = true;
		soapEnvelope.dotNet = true;
		SoapObject soapReq = new SoapObject("http://ticketservice.example", "queryRstation");

		//Input Parameters
			String temp_areaCode=areaCode;//String
		// areaCode is sent as given, together with verfity_code.
		soapReq.addProperty("areaCode", temp_areaCode);//String
			String temp_verfity_code=verfity_code;//String
		soapReq.addProperty("verfity_code", temp_verfity_code);//String

		soapEnvelope.setOutputSoapObject(soapReq);
		HttpTransportSE httpTransport=new HttpTransportSE(url,timeOut);
		try
		{
			if(headers!=null){
				httpTransport.call("urn:queryRstation", soapEnvelope,headers);
			}
			else
			{
				httpTransport.call("urn:queryRstation", soapEnvelope);
			}

			java.lang.Object retObj = soapEnvelope.bodyIn;
			if (retObj instanceof org.ksoap2.SoapFault){
				org.ksoap2.SoapFault fault =(org.ksoap2.SoapFault)retObj;
				Exception ex =new Exception(fault.faultstring);
				if(eventHandler!=null)
					eventHandler.Wsdl2CodeFinishedWithException(ex);
			}else
			{
				SoapObject result=(SoapObject)retObj;
				if(result.getPropertyCount()>0){
					java.lang.Object obj = result.getProperty(0);
					if (obj!=null && obj.getClass().equals(org.ksoap2.serialization.SoapPrimitive.class)){
						SoapPrimitive j =(SoapPrimitive) obj;
						String value=j.toString();
						return value;
					}
					else if (obj!= null && obj instanceof java.lang.String){
						String value =(java.lang.String) obj;
						return value;
					}
				}
			}
		}
		catch (Exception e)
		{
			if(eventHandler!=null)
				eventHandler.Wsdl2CodeFinishedWithException(e);
			e.printStackTrace();
		}
		return "";
	}
	
	/**
	 * 获得出发城市列表
	 * @return
	 */
	public static BaseDataModel<BtCityModel> getCityList(){
		
		// The map stays empty, so this request adds no query parameters.
		HashMap<String, String> map=new HashMap<String, String>();
		// Stays null when the GET or the JSON parse throws, which is how callers detect failure.
		BaseDataModel<BtCityModel> bm = null;
		try {
			String response = HttpClientUtil.executeGet("http://citybus.example/keyun/qlGetSendStation", map);
			// Logs the raw body before parsing; it is the only record of a reply that later fails
			// to parse.
			Log.v("getCityList", response);
			// The anonymous TypeToken subclass keeps the generic argument BtCityModel available at
			// runtime, so the parser can build typed entries despite erasure.
			bm = JSONUtils.fromJson(response, new TypeToken<BaseDataModel<BtCityModel>>() {
			});
		} catch (Exception e) {
			// Appending "" turns a null exception message into the text "null", so Log.v always
			// receives a non-null string.
			Log.v("TAG", e.getMessage()+ "");
		}
		return bm;
	}
	
	/**
	 * 根据City  code 以及 stationID获得 到达城市列表
	 * @param portCode
	 * @param stationID
	 * @return
	 */
	public static BaseDataModel<BtToCityModel> getToCityList(String portCode,String stationID){
		
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("portCode", portCode);
		// searchMode is fixed at "1" for every request; only portCode and stationID vary.
		map.put("searchMode", "1");
		map.put("stationID", stationID);
		BaseDataModel<BtToCityModel> bm = null;
		try {
			String response = HttpClientUtil.executeGet("http://citybus.example/keyun/qlGetArrivalPort", map);
			// Uses the getCityList tag, so bodies from both lookups appear under one log tag.
			Log.v("getCityList", response);
			bm = JSONUtils.fromJson(response, new TypeToken<BaseDataModel<BtToCityModel>>() {
			});
		} catch (Exception e) {
			Log.v("TAG", e.getMessage()+ "");
		}
		// A null result means the request or the parse failed.
		return bm;
	}
	
	
	
	/**
	 * 根据出发站点、到达站点及日期获得票务信息
	 * @param stationID
	 * @param searchDate
	 * @param currentDate
	 * @param PortID
	 * @return
	 */
	public static BaseDataModel<TicketQureyModel> getTicketList(String stationID, String searchDate,String currentDate,String PortID){
		
		// The four query parameters are passed as strings; searchDate and currentDate get no
		// format check on this side.
		HashMap<String, String> map=new HashMap<String, String>();
		map.put("PortID", PortID);
		map.put("searchDate", searchDate);
		map.put("currentDate", currentDate);
		map.put("stationID", stationID);
		BaseDataModel<TicketQureyModel> bm = null;
		try {
			// Unlike the two city lookups, this response body is not logged before parsing.
			String response = HttpClientUtil.executeGet("http://citybus.example/keyun/qlFindArrivalBliid", map);
			bm = JSONUtils.fromJson(response, new TypeToken<BaseDataModel<TicketQureyModel>>() {
			});
		} catch (Exception e) {
			Log.v("TAG", e.getMessage()+ "");
		}
		return bm;
	}

	/**
	 * 获得车票列表页的广告，失败时返回 null
	 * @return
	 */
	public static BusAdModel getAd(){
		BusAdModel bm = null;
		try {
			// The URL is built from the shared Constant.IP base rather than a fixed host, and an
			// empty map adds no query parameters.
			String response = HttpClientUtil.executeGet(Constant.IP + "busticket/ad/index", new HashMap<String, String>());
			// A TypeToken of a non-generic type behaves like passing BusAdModel's class directly.
			bm = JSONUtils.fromJson(response, new TypeToken<BusAdModel>() {
			});
		} catch (Exception e) {
			Log.v("TAG", e.getMessage()+ "");
		}
		return bm;
	}
}
