<%@ page contentType="text/html;charset=UTF-8" %>
<html>
<head><title>eSign Response</title></head>
<body>
<h2>eSign Response</h2>
<table>
    <tr><td>trxnno</td><td>${trxnno}</td></tr>
    <tr><td>status</td><td>${status}</td></tr>
    <tr><td>errorcode</td><td>${errorcode}</td></tr>
    <tr><td>errormessage</td><td>${errormessage}</td></tr>
    <tr><td>signdocid</td><td>${signdocid}</td></tr>
    <tr><td>estransactionid</td><td>${estransactionid}</td></tr>
    <tr><td>signdocvalue length</td><td>${signdocvalue}</td></tr>
</table>
<p id="msg">${msg}</p>
</body>
</html>
